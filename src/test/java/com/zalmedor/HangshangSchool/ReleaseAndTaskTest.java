/*
 * Tests the publishing screens: the notice form, the task form, the member picker they share and
 * the my-releases screen with its six tab panes, plus manager calls that seed server records.
 * Picks live in the static Constants.checkMembers list, which the picker writes and the forms read
 * on resume; it outlives activities, so it is cleared before each test and forms are paused and
 * resumed to re-read it. Pictures go through the picture dialog, an album or camera intent, a crop
 * result and then an upload whose path the form keeps.
 */
package com.zalmedor.HangshangSchool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.zalmedor.HangshangSchool.activity.*;
import com.zalmedor.HangshangSchool.model.InformationModel;
import com.zalmedor.HangshangSchool.model.TaskModel;
import com.zalmedor.HangshangSchool.net.manager.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ReleaseAndTaskTest extends AppTest {
	/**
	 * Buttons in the order of the content pane's children, so clicking TABS[i] shows child i.
	 */
	static final int[] TABS = {R.id.myCircle, R.id.myNotice, R.id.myActivism, R.id.myNeed, R.id.needMe, R.id.myTask};

	@Before
	public void clearPicks() {
		// The list is static and would otherwise carry picks from an earlier test into this one.
		Constants.checkMembers.clear();
	}

	/**
	 * Like AppTest.start but returns the controller so a test can pause, resume, recreate or
	 * destroy; extras come as key/value pairs.
	 */
	static <T extends Activity> ActivityController<T> build(Class<T> c, String... extras) {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
		return Robolectric.buildActivity(c, i).setup();
	}

	/** Builds the picker the screen started, taps the given rows (ticking or unticking) and confirms. */
	static CheckMemberActivity pickMembers(Intent started, int... rows) throws Exception {
		assertEquals(CheckMemberActivity.class.getName(), started.getComponent().getClassName());
		CheckMemberActivity m = Robolectric.buildActivity(CheckMemberActivity.class, started).setup().get();
		ListView l = m.findViewById(R.id.list);
		// The picker fills its rows asynchronously; it starts from the stored picks, so a row
		// picked on an earlier visit is unticked by tapping it again.
		waitFor(() -> l.getCount() >= 3);
		for (int i : rows) l.performItemClick(null, i, i);
		// Confirming writes the ticks to Constants.checkMembers, sets result code 2 and finishes,
		// as publishNotice checks.
		click(m, R.id.detils);
		return m;
	}

	/** Picks a picture from the album in the screen's picture dialog and crops it; the upload starts. */
	static void addPicture(Activity a) throws Exception {
		// Item 0 of the dialog is the album; the picked file is a real 16x16 JPEG written to a
		// temp file.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File img = File.createTempFile("pick", ".jpg");
		Bitmap bmp = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(img)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries the bitmap in the "data" extra, and the upload begins from here.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bmp));
	}

	static ListView list(ViewGroup content, int tab) {
		// The tab index equals the pane's child index; each pane holds its own R.id.list.
		return content.getChildAt(tab).findViewById(R.id.list);
	}

	static List<String> titles(ViewGroup content, int tab) throws Exception {
		ListView l = list(content, tab);
		// Waits for at least one row, so it times out on a tab that stays empty.
		waitFor(() -> l.getAdapter().getCount() > 0);
		List<String> t = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			t.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.title)).getText().toString());
		return t;
	}

	static Intent tapFirst(Activity a, ViewGroup content, int tab) {
		// The list is not laid out, so the click passes a null view with position and id 0.
		list(content, tab).performItemClick(null, 0, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	static void assertShown(ViewGroup content, int shown) {
		// Exactly the pane at index shown is visible; the other five are GONE.
		for (int i = 0; i < 6; i++)
			assertEquals("tab " + i, i == shown ? View.VISIBLE : View.GONE, content.getChildAt(i).getVisibility());
	}

	static List<InformationModel> notices() throws Exception {
		return new ActivismManager().informationList("2", "0", "0").getList();
	}

	@Test
	public void publishNotice() throws Exception {
		signIn("2");
		ActivityController<AddNoticeActivity> c = build(AddNoticeActivity.class);
		AddNoticeActivity a = c.get();
		click(a, R.id.checkMemberLayout);
		// Rows 0 and 1 become user ids "1" and "2", so picker row i stands for user i+1.
		CheckMemberActivity m = pickMembers(shadowOf(a).getNextStartedActivity(), 0, 1);
		assertEquals(List.of("1", "2"), Constants.checkMembers);
		assertEquals(2, shadowOf(m).getResultCode());
		assertTrue(m.isFinishing());
		// Pausing and resuming makes the form re-read the picks and show the count.
		c.pause().resume();
		assertEquals("2人", text(a, R.id.memberNo));

		GridView grid = a.findViewById(R.id.picView);
		grid.performItemClick(null, 0, 0);
		addPicture(a);
		// The grid reaching two items marks the uploaded path added at item 0.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		String path = (String) grid.getAdapter().getItem(0);
		assertTrue(path, path.startsWith("/upload/"));

		String subject = "通知" + System.nanoTime();
		setText(a, R.id.putTitle, subject);
		setText(a, R.id.putContent, "明天开会");
		click(a, R.id.detils);
		waitForToast("发布成功");
		assertTrue(a.isFinishing());
		c.destroy();

		MyReleaseActivity r = start(MyReleaseActivity.class);
		click(r, R.id.myNotice);
		// The new notice heads tab 1 and the server list, with the uploaded path as its picture.
		assertEquals(subject, titles(r.findViewById(R.id.content), 1).get(0));
		assertEquals(subject, notices().get(0).getSubject());
		assertEquals(path, notices().get(0).getNoticePic());
	}

	@Test
	public void noticeNeedsRecipientTitleAndContent() throws Exception {
		signIn("2");
		int before = notices().size();
		ActivityController<AddNoticeActivity> c = build(AddNoticeActivity.class);
		AddNoticeActivity a = c.get();
		setText(a, R.id.putTitle, "标题");
		setText(a, R.id.putContent, "内容");
		click(a, R.id.detils);
		waitForToast("请选择接收人");
		// Adding to the static list by hand and resuming has the same effect as picking user 1.
		Constants.checkMembers.add("1");
		c.pause().resume();
		setText(a, R.id.putTitle, " ");
		click(a, R.id.detils);
		waitForToast("标题不能为空");
		setText(a, R.id.putTitle, "标题");
		setText(a, R.id.putContent, "");
		click(a, R.id.detils);
		waitForToast("内容不能为空");
		// Runs anything still posted to the main looper, so a pending finish would show before
		// isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		assertEquals(before, notices().size());
		c.destroy();
	}

	@Test
	public void unpickedRecipientsSendNothing() throws Exception {
		signIn("2");
		int before = notices().size();
		ActivityController<AddNoticeActivity> c = build(AddNoticeActivity.class);
		AddNoticeActivity a = c.get();
		// Row 1 is ticked on the first visit and unticked on the second; the form then shows
		// nothing picked and refuses to send.
		for (int round = 0; round < 2; round++) {
			click(a, R.id.checkMemberLayout);
			pickMembers(shadowOf(a).getNextStartedActivity(), 1);
			c.pause().resume();
		}
		assertEquals("未选择", text(a, R.id.memberNo));
		setText(a, R.id.putTitle, "标题");
		setText(a, R.id.putContent, "内容");
		click(a, R.id.detils);
		waitForToast("请选择接收人");
		assertEquals(before, notices().size());
		c.destroy();
	}

	@Test
	public void myReleases() throws Exception {
		signIn("1");
		// After recreation pane 0 is the one shown.
		MyReleaseActivity r = build(MyReleaseActivity.class).recreate().get();
		ViewGroup content = r.findViewById(R.id.content);
		assertEquals(6, content.getChildCount());
		assertShown(content, 0);
		// Clicks the tabs from last to first, checking that each shows only its own pane.
		for (int i = 5; i >= 0; i--) {
			click(r, TABS[i]);
			shadowOf(Looper.getMainLooper()).idle();
			assertShown(content, i);
		}
		assertEquals(List.of("周末徒步", "读书分享"), titles(content, 0));
		assertEquals(List.of("校友羽毛球赛", "春季公益植树活动"), titles(content, 2));

		// User 2 adds a supply (type "1") and a demand (type "2"); tab 3 lists the demand and tab
		// 4 the supply, and lists put the newest record first.
		signIn("2");
		String n = "" + System.nanoTime();
		DiscoverySupplyDemandManager sd = new DiscoverySupplyDemandManager();
		assertTrue(sd.addsupplyDemand("供" + n, "c", "1", "13800000002", "", "1", "0").isSuccess());
		assertTrue(sd.addsupplyDemand("需" + n, "c", "2", "13800000002", "", "1", "0").isSuccess());
		String needId = sd.supplyDemandList("2", "0", "0", "2").getList().get(0).getsupplyDemandId();
		// The demand is deleted even when an assertion fails; the supply record and the task stay
		// on the server.
		try {
			// Executor ids are a comma-terminated list, the same form TaskNewAdd builds in
			// executorsPickedTwice.
			new AddTaskManager().addTask("0", "任务" + n, "d", "2099-1-1 10:00", "", "1,");
			new ActivismManager().addNotice("公告" + n, "c", "1", "");
			TaskModel task = new AddTaskManager().taskList().getList().get(0);
			r = start(MyReleaseActivity.class);
			content = r.findViewById(R.id.content);
			assertEquals("公告" + n, titles(content, 1).get(0));
			assertEquals("需" + n, titles(content, 3).get(0));
			assertEquals("供" + n, titles(content, 4).get(0));
			assertEquals("任务" + n, titles(content, 5).get(0));

			Intent i = tapFirst(r, content, 1);
			assertEquals(NoticeNewDetailActivity.class.getName(), i.getComponent().getClassName());
			assertEquals("公告" + n, ((InformationModel) i.getSerializableExtra("informationModel")).getSubject());
			i = tapFirst(r, content, 3);
			assertEquals(DiscoverySupplyDemandDetailActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(needId, i.getStringExtra("supplyDemandId"));
			// Tapping a task opens the task form for a child task, passing the parent's id and
			// title.
			i = tapFirst(r, content, 5);
			assertEquals(TaskNewAdd.class.getName(), i.getComponent().getClassName());
			assertEquals("1", i.getStringExtra("isFather"));
			assertEquals(task.getTaskId(), i.getStringExtra("parentTaskId"));
			assertEquals("任务" + n, i.getStringExtra("fatherTitle"));
		} finally {
			sd.delSupplydemand(needId);
		}
	}

	/** Opens the end-time dialog, moves the date by the given years and confirms; returns the text. */
	static String pickEnd(TaskNewAdd t, int years) {
		click(t, R.id.select_end_lay);
		Dialog d = ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 2 shows as 3; the form writes month and day
		// without zero-padding, giving the year followed by -3-5 15:30.
		int y = Calendar.getInstance().get(Calendar.YEAR) + years;
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(y, 2, 5);
		TimePicker tp = d.findViewById(R.id.time_picker);
		tp.setHour(15);
		tp.setMinute(30);
		d.findViewById(R.id.yes_btn).performClick();
		return y + "-3-5 15:30";
	}

	@Test
	public void newTask() throws Exception {
		signIn("2");
		// isFather "0" makes a top-level task, so the parent-task row is hidden.
		TaskNewAdd t = start(TaskNewAdd.class, "isFather", "0", "parentTaskId", "0");
		assertEquals(View.GONE, t.findViewById(R.id.father_task_lay).getVisibility());
		click(t, R.id.select_executor_lay);
		Intent started = shadowOf(t).getNextStartedActivity();
		pickMembers(started, 0);
		// Robolectric does not route the picker's result back, so the test hands the form code 2,
		// the code the picker sets.
		shadowOf(t).receiveResult(started, 2, new Intent());
		assertEquals("1人", text(t, R.id.select_count));
		String end = pickEnd(t, 1);
		assertEquals(end, text(t, R.id.select_time));
		String title = "任务" + System.nanoTime();
		setText(t, R.id.task_edit_name, title);
		setText(t, R.id.task_edit_des, "整理资料");
		click(t, R.id.add_img_btn);
		// Item 1 is the camera; cancelling it must start no crop.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(t).getNextStartedActivity());
		for (int img : new int[] {R.id.add_img1, R.id.add_img2}) {
			click(t, R.id.add_img_btn);
			addPicture(t);
			waitFor(() -> t.findViewById(img).getVisibility() == View.VISIBLE);
			// A commit while offline fails after each upload; the check below shows failed commits
			// neither drop nor repeat the stored paths.
			offline(() -> {
				click(t, R.id.task_commit);
				settle();
				return null;
			});
		}
		java.lang.reflect.Field pics = TaskNewAdd.class.getDeclaredField("uploadImgString");
		pics.setAccessible(true);
		// Exactly two "/upload/" paths, each ended by a comma.
		assertTrue((String) pics.get(t), ((String) pics.get(t)).matches("(/upload/[^,]+,){2}"));
		click(t, R.id.task_commit);
		waitForToast("恭喜您添加成功哦!");
		// Success sets result code 1 and finishes; the newest task on the server carries the title
		// and end time.
		assertEquals(1, shadowOf(t).getResultCode());
		assertTrue(t.isFinishing());
		TaskModel k = new AddTaskManager().taskList().getList().get(0);
		assertEquals(title, k.getTaskTitle());
		assertEquals(end, k.getEndTime());
	}

	@Test
	public void executorsPickedTwice() throws Exception {
		signIn("2");
		TaskNewAdd t = start(TaskNewAdd.class, "isFather", "0", "parentTaskId", "0");
		// Rows 1 and 2 are picked on separate visits and both are kept, giving user ids 2 and 3 in
		// the comma-terminated executors field.
		for (int row : new int[] {1, 2}) {
			click(t, R.id.select_executor_lay);
			Intent started = shadowOf(t).getNextStartedActivity();
			pickMembers(started, row);
			shadowOf(t).receiveResult(started, 2, new Intent());
		}
		assertEquals("2人", text(t, R.id.select_count));
		java.lang.reflect.Field sent = TaskNewAdd.class.getDeclaredField("executors");
		sent.setAccessible(true);
		assertEquals("2,3,", sent.get(t));
	}

	@Test
	public void taskPicksClearedOnLeave() throws Exception {
		signIn("2");
		ActivityController<TaskNewAdd> c = build(TaskNewAdd.class, "isFather", "0", "parentTaskId", "0");
		click(c.get(), R.id.select_executor_lay);
		pickMembers(shadowOf(c.get()).getNextStartedActivity(), 1, 2);
		// Destroying the task form clears the stored picks, which a fresh notice form then shows
		// as nothing picked.
		c.destroy();
		assertEquals("未选择", text(start(AddNoticeActivity.class), R.id.memberNo));
	}

	@Test
	public void taskRefusesPastTimeAndMissingExecutors() throws Exception {
		signIn("2");
		TaskNewAdd t = start(TaskNewAdd.class, "isFather", "0", "parentTaskId", "0");
		// A time a year back is refused and the field stays empty; the dialog is still open and is
		// dismissed before the next pick.
		pickEnd(t, -1);
		waitForToast("选择的时间不得小于当前时间");
		assertEquals("", text(t, R.id.select_time));
		ShadowDialog.getLatestDialog().dismiss();
		pickEnd(t, 1);
		setText(t, R.id.task_edit_name, "标题");
		setText(t, R.id.task_edit_des, "描述");
		click(t, R.id.task_commit);
		waitForToast("请选择执行人才能提交哦!");
		assertFalse(t.isFinishing());

		// With isFather "1" the form shows the parent title it was given.
		t = start(TaskNewAdd.class, "isFather", "1", "parentTaskId", "7", "fatherTitle", "父任务");
		assertEquals(View.VISIBLE, t.findViewById(R.id.father_task_lay).getVisibility());
		assertEquals("父任务", text(t, R.id.father_task_name));
	}
}
