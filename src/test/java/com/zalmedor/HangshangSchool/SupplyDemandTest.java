/*
 * Tests supply and demand records end to end: the list screen, the add form with its industry and
 * long-term pickers and camera picture, the detail screen with pictures, praise and comments,
 * deletion from my releases, and NeedMeActivity's paged lists, plus direct manager calls. Type "1"
 * is shown as supply and "2" as demand. Manager calls act as the user last passed to signIn, so
 * tests switch users to create records owned by different people. Records stay on the server
 * across tests, so titles are unique and a test that needs an exact list first empties the type
 * with clear.
 */
package com.zalmedor.HangshangSchool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalmedor.HangshangSchool.activity.*;
import com.zalmedor.HangshangSchool.model.*;
import com.zalmedor.HangshangSchool.net.manager.ActivismManager;
import com.zalmedor.HangshangSchool.net.manager.DiscoverySupplyDemandManager;
import com.zalmedor.HangshangSchool.net.manager.UserInfoManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SupplyDemandTest extends AppTest {

	/**
	 * Shared by every test; its requests act as whoever signIn set last.
	 */
	private static final DiscoverySupplyDemandManager M = new DiscoverySupplyDemandManager();
	/**
	 * Appended to titles so two made at the same nanoTime reading still differ.
	 */
	private static int n;

	private static List<DiscoverySupplyDemandModel> all(String type) throws Exception {
		// Treated as the type's full list, newest first: clear expects it empty after deleting,
		// and needsAndOffers compares every row against it.
		return M.supplyDemandList(type, "0", "0", "0").getList();
	}

	private static String add(String type, String title, String industryIds) throws Exception {
		return add(type, title, industryIds, "");
	}

	/** Adds a record with the pictures as the signed-in user and returns its id. */
	private static String add(String type, String title, String industryIds, String images) throws Exception {
		// The add call returns no id, so the record is found again by its title, which title()
		// keeps unique; the phone number is fixed.
		assertTrue(M.addsupplyDemand(title, "内容" + title, type, "13900000000", images, industryIds, "2").isSuccess());
		for (DiscoverySupplyDemandModel m : all(type)) {
			if (m.getSupplyDemandTitle().equals(title)) {
				return m.getsupplyDemandId();
			}
		}
		throw new AssertionError("not listed: " + title);
	}

	private static String title() {
		return "供需" + System.nanoTime() + "-" + (n++);
	}

	/** Deletes every record of the type; only users 1 and 2 create them. */
	private static void clear(String type) throws Exception {
		// A delete by one user removes only that user's records and is refused when none of the
		// ids are theirs (see noticeCommentAndDelete), so the list is re-read and sent once per
		// creating user and a refusal is not checked; the method ends signed in as user 1.
		for (String u : new String[] { "1", "2" }) {
			List<String> ids = new ArrayList<>();
			for (DiscoverySupplyDemandModel m : all(type)) {
				ids.add(m.getsupplyDemandId());
			}
			signIn(u);
			if (!ids.isEmpty()) {
				M.delSupplydemand(String.join(",", ids));
			}
		}
		// Records made by any user other than 1 or 2 would remain and fail here.
		assertEquals("records of type " + type + " left by another user", 0, all(type).size());
		signIn("1");
	}

	private static DiscoverySupplyDemandDetailModel detail(String id) throws Exception {
		return (DiscoverySupplyDemandDetailModel) M.getsupplyDemandDetail(id).getCommobj();
	}

	/** Data row i of a pull-to-refresh list, built through its adapter (the header is row 0). */
	private static View row(PullToRefreshListView list, int i) {
		// The pull-to-refresh list adds a header at adapter position 0, so data row i is adapter
		// position i + 1; rowCount subtracts headers and footers the same way.
		ListView lv = list.getRefreshableView();
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	private static int rowCount(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void next(Activity from, Class<? extends Activity> cls, String type) {
		// getNextStartedActivity removes the intent it returns, so each started screen is checked
		// once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		assertEquals(type, i.getStringExtra("type"));
	}

	@Test
	public void supplyDemandList() throws Exception {
		signIn("1");
		// Emptying type 2 makes the screen show its no-record view with the list hidden.
		clear("2");
		ActivityController<DiscoverySupplyDemandActivity> c = Robolectric.buildActivity(DiscoverySupplyDemandActivity.class).setup();
		DiscoverySupplyDemandActivity a = c.get();
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.supplydemandlist);
		waitFor(() -> a.findViewById(R.id.supplydemand_norecord).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());

		String older = add("2", "求购机床", "1,3");
		add("2", "求购软件", "2");
		// Pausing and resuming reloads the list; rows come newest first, so the older record is
		// row 1.
		c.pause().resume();
		waitFor(() -> list.getVisibility() == View.VISIBLE && rowCount(list) == 2);
		assertEquals(View.GONE, a.findViewById(R.id.supplydemand_norecord).getVisibility());
		View r = row(list, 1);
		assertEquals("求购机床", text(r, R.id.supplydemand_title));
		// Industry ids are shown as their names joined by commas, one name per id.
		assertEquals("制造业,互联网", text(r, R.id.supplydemand_type));
		ImageView icon = (ImageView) r.findViewById(R.id.supplydamnd_image);
		// Type 2 rows use the R.drawable.xu icon.
		assertEquals(R.drawable.xu, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("求购软件", text(row(list, 0), R.id.supplydemand_title));

		// Position 2 is the header plus data row 1, so this opens the older record.
		list.getRefreshableView().performItemClick(r, 2, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(DiscoverySupplyDemandDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(older, open.getStringExtra("supplyDemandId"));
		click(a, R.id.search_btn);
		next(a, DiscoverySupplyDemandAddActivity.class, "2");
	}

	@Test
	public void pullReloadsSupplyDemandList() throws Exception {
		signIn("1");
		add("2", title(), "1");
		DiscoverySupplyDemandActivity a = start(DiscoverySupplyDemandActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.supplydemandlist);
		waitFor(() -> rowCount(list) > 0);
		String t = title();
		add("2", t, "2");
		// A pull from the start reloads: the new record heads the list and the row count equals
		// the server's full count.
		pull(list, Mode.PULL_FROM_START);
		waitFor(() -> t.equals(text(row(list, 0), R.id.supplydemand_title)));
		assertEquals(all("2").size(), rowCount(list));
		// pullOffline then checks that a failed reload still ends the refresh.
		pullOffline(list);
	}

	@Test
	public void addSupplyDemand() throws Exception {
		signIn("1");
		String t = title();
		DiscoverySupplyDemandAddActivity add = start(DiscoverySupplyDemandAddActivity.class, "type", "2");

		click(add, R.id.industryLayout);
		Intent si = shadowOf(add).getNextStartedActivity();
		Activity sel = Robolectric.buildActivity(DiscoverySupplyDemandSelectIndustryActivity.class, si).setup().get();
		ListView il = (ListView) sel.findViewById(R.id.list);
		// The industry picker loads four rows; rows 1 and 2 are ticked and confirmed, and the
		// picker's own code and intent are handed back to the form by hand.
		waitFor(() -> il.getAdapter().getCount() == 4);
		for (int i : new int[] { 1, 2 }) {
			il.performItemClick(il.getAdapter().getView(i, null, il), i, i);
		}
		click(sel, R.id.detils);
		assertTrue(sel.isFinishing());
		shadowOf(add).receiveResult(si, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		assertEquals("金融,互联网", text(add, R.id.industry));

		click(add, R.id.longLayout);
		Intent li = shadowOf(add).getNextStartedActivity();
		Activity yn = Robolectric.buildActivity(DiscoverySupplyDemandSelectActivity.class, li).setup().get();
		ListView yl = (ListView) yn.findViewById(R.id.list);
		// Row 0 of the long-term picker returns selectType 1, shown on the form as yes and stored
		// as isLong "1".
		yl.performItemClick(yl.getAdapter().getView(0, null, yl), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(yn).getResultCode());
		assertEquals(1, shadowOf(yn).getResultIntent().getIntExtra("selectType", 0));
		shadowOf(add).receiveResult(li, Activity.RESULT_OK, shadowOf(yn).getResultIntent());
		assertEquals("是", text(add, R.id.longtxt));

		// The camera picture is uploaded on submit, and the stored bytes must equal the seed file.
		byte[] png = takePicture(add, "post1.png");
		assertEquals(View.VISIBLE, add.findViewById(R.id.picture_left).getVisibility());

		setText(add, R.id.supplydemandtitle, t);
		setText(add, R.id.supplydemandDes, "需要一批设备");
		setText(add, R.id.contactinformation, "13912345678");
		click(add, R.id.detils);
		waitForToast("提交成功!");
		assertTrue(add.isFinishing());

		DiscoverySupplyDemandModel m = all("2").stream().filter(x -> x.getSupplyDemandTitle().equals(t)).findFirst().get();
		assertEquals("金融,互联网", m.getIndustryName());
		DiscoverySupplyDemandDetailModel d = detail(m.getsupplyDemandId());
		assertEquals("1", d.getIsLong());
		assertEquals("需要一批设备", d.getSupplyDemandContent());
		assertEquals("13912345678", d.getUserPhone());
		assertArrayEquals(png, firstPicture(d));
	}

	/** Takes the seed picture with the form's camera; returns its bytes. */
	private static byte[] takePicture(Activity add, String seed) throws Exception {
		// Item 1 of the picture dialog is the camera; the form names its output file in
		// EXTRA_OUTPUT, so the seed bytes are written there and the result carries no data.
		click(add, R.id.add_img_btn);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent cam = shadowOf(add).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		Path pic = Path.of(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The seed file is read relative to the working directory the tests run in.
		byte[] png = Files.readAllBytes(Path.of("stubs/upload/" + seed));
		Files.write(pic, png);
		shadowOf(add).receiveResult(cam, Activity.RESULT_OK, null);
		return png;
	}

	private static byte[] firstPicture(DiscoverySupplyDemandDetailModel d) throws Exception {
		// Only the first of the comma-separated stored paths is fetched, from the domain the app
		// uses.
		try (InputStream in = new URL(Constants.DOMAIN + d.getPicPath().split(",")[0]).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void addAfterFailedUploadAndRefusal() throws Exception {
		signIn("1");
		String t = title();
		DiscoverySupplyDemandAddActivity add = start(DiscoverySupplyDemandAddActivity.class, "type", "2");
		takePicture(add, "post1.png");
		setText(add, R.id.supplydemandtitle, " ");
		setText(add, R.id.supplydemandDes, "内容");
		// The upload happens at submit and before the title check: offline, the click reports an
		// upload failure even though the title is blank.
		offline(() -> {
			click(add, R.id.detils);
			waitForToast("图片上传失败,请重新上传!");
			return null;
		});
		// The failed picture is dropped from the form, so the stored record later holds only the
		// second one.
		assertEquals(View.GONE, add.findViewById(R.id.picture_left).getVisibility());
		byte[] png = takePicture(add, "user1.png");
		click(add, R.id.detils);
		// A title of only spaces draws a different refusal from the empty title in
		// addRefusesEmptyTitleOrContent, and only after the upload.
		waitForToast("标题和内容不能为空");
		setText(add, R.id.supplydemandtitle, t);
		click(add, R.id.detils);
		waitForToast("提交成功!");
		DiscoverySupplyDemandDetailModel d = detail(all("2").stream().filter(x -> x.getSupplyDemandTitle().equals(t)).findFirst().get().getsupplyDemandId());
		assertEquals(1, d.getPicPath().split(",").length);
		assertArrayEquals(png, firstPicture(d));
	}

	@Test
	public void addFormHidesTypeRow() {
		DiscoverySupplyDemandAddActivity add = start(DiscoverySupplyDemandAddActivity.class, "type", "2");
		// A form opened with a type extra hides the type row.
		assertEquals(View.GONE, add.findViewById(R.id.supplyLayout).getVisibility());
	}

	@Test
	public void addRefusesEmptyTitleOrContent() throws Exception {
		signIn("1");
		int before = all("1").size();
		DiscoverySupplyDemandAddActivity add = start(DiscoverySupplyDemandAddActivity.class, "type", "1");
		setText(add, R.id.supplydemandDes, "内容");
		click(add, R.id.detils);
		// Both refusals are read without waiting, so they come on the click itself; no record is
		// added.
		assertEquals("请填写标题才能提交哦!", ShadowToast.getTextOfLatestToast());
		setText(add, R.id.supplydemandtitle, "标题");
		setText(add, R.id.supplydemandDes, "");
		click(add, R.id.detils);
		assertEquals("请填写内容才能提交哦!", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(before, all("1").size());
	}

	@Test
	public void supplyDemandDetail() throws Exception {
		signIn("1");
		String t = title();
		String id = add("2", t, "2,4");
		// Praise from two users and one comment by user 1 set up what the screen must show.
		assertTrue(M.addPraise(id, "4").isSuccess());
		assertTrue(M.addComments("0", id, "1", "1", "text").isSuccess());
		signIn("2");
		assertTrue(M.addPraise(id, "4").isSuccess());
		signIn("1");
		Activity a = start(DiscoverySupplyDemandDetailActivity.class, "supplyDemandId", id);
		waitFor(() -> t.equals(text(a, R.id.detailTitle)));
		assertEquals("需求", text(a, R.id.type));
		assertEquals("金融,教育", text(a, R.id.industry));
		assertEquals("内容" + t, text(a, R.id.content));
		assertEquals("13900000000", text(a, R.id.phone));
		assertEquals("张伟", text(a, R.id.author));
		// The date is shown with seconds, as yyyy-MM-dd HH:mm:ss.
		assertTrue(text(a, R.id.date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("李娜,张伟", text(a, R.id.praise));
		assertEquals(List.of("张伟:text"), comments(a));
	}

	/** The detail screen's comment rows, as "name:text". */
	private static List<String> comments(Activity a) {
		// Each comment row's R.id.name view holds the name and the text together.
		ViewGroup rows = a.findViewById(R.id.comments);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			l.add(text(rows.getChildAt(i), R.id.name));
		}
		return l;
	}

	private static void confirm() {
		// Presses the positive button of the latest AlertDialog, as the delete prompts need.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void detailActions() throws Exception {
		signIn("1");
		String t = title();
		// Three stored paths give three picture views; each image loads asynchronously, so each
		// one is awaited.
		String id = add("2", t, "1", "/upload/post1.png,/upload/user1.png,/upload/user2.png");
		Activity a = start(DiscoverySupplyDemandDetailActivity.class, "supplyDemandId", id);
		ViewGroup pictures = a.findViewById(R.id.pictures);
		waitFor(() -> t.equals(text(a, R.id.detailTitle)));
		assertEquals(3, pictures.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView picture = (ImageView) pictures.getChildAt(i);
			waitFor(() -> picture.getDrawable() != null);
		}
		assertEquals("是否长期：否", text(a, R.id.isLong));

		assertEquals("赞", text(a, R.id.praiseBtn));
		// Praise toggles: the button label switches and the praise line gains or loses the
		// signed-in user.
		click(a, R.id.praiseBtn);
		waitFor(() -> "取消赞".equals(text(a, R.id.praiseBtn)));
		assertEquals("张伟", text(a, R.id.praise));
		click(a, R.id.praiseBtn);
		waitFor(() -> "赞".equals(text(a, R.id.praiseBtn)));
		assertEquals("", text(a, R.id.praise));

		for (String c : new String[] { "第一条", "第二条" }) {
			setText(a, R.id.sendContent, c);
			click(a, R.id.send);
			waitFor(() -> comments(a).contains("张伟:" + c));
			// A sent comment clears the input box.
			assertEquals("", text(a, R.id.sendContent));
		}
		((ViewGroup) a.findViewById(R.id.comments)).getChildAt(comments(a).indexOf("张伟:第一条")).performLongClick();
		// Confirms deleting the first comment, long-pressed just before; only the second then
		// remains on screen and on the server.
		confirm();
		waitFor(() -> comments(a).equals(List.of("张伟:第二条")));
		assertEquals("第二条", detail(id).getCommentsModels().get(0).getSupplyDemandCommentContent());
	}

	@Test
	public void detailRefusesEmptyCommentAndOthersComment() throws Exception {
		signIn("2");
		String id = add("2", title(), "1");
		assertTrue(M.addComments("0", id, "2", "0", "李娜的").isSuccess());
		signIn("1");
		Activity a = start(DiscoverySupplyDemandDetailActivity.class, "supplyDemandId", id);
		waitFor(() -> comments(a).size() == 1);
		// A blank comment is refused at once; deleting another user's comment is refused with the
		// server's cause and changes nothing.
		setText(a, R.id.sendContent, " ");
		click(a, R.id.send);
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((ViewGroup) a.findViewById(R.id.comments)).getChildAt(0).performLongClick();
		confirm();
		waitForToast("评论不存在或不是您发表的");
		assertEquals(List.of("李娜:李娜的"), comments(a));
		assertEquals(1, detail(id).getCommentsModels().size());
	}

	@Test
	public void deleteFromMyReleases() throws Exception {
		signIn("2");
		// Tab 4 shows user 2's type 1 records newest first, so mine is row 0 and gone is row 1.
		String gone = add("1", title(), "1");
		String mine = add("1", title(), "1");
		ListView l = ReleaseAndTaskTest.list(start(MyReleaseActivity.class).findViewById(R.id.content), 4);
		waitFor(() -> l.getAdapter().getCount() > 1);
		int before = l.getAdapter().getCount();
		// Deleting gone behind the screen's back leaves row 1 stale, so deleting it from the
		// screen finds nothing and the list stays the same.
		assertTrue(M.delSupplydemand(gone).isSuccess());
		l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 1);
		confirm();
		waitForToast("没有可删除的供需信息");
		assertEquals(before, l.getAdapter().getCount());
		l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
		confirm();
		// The reload after the real delete drops both the deleted row and the stale one, so the
		// count falls by 2.
		waitFor(() -> l.getAdapter().getCount() == before - 2);
		all("1").forEach(x -> assertNotEquals(mine, x.getsupplyDemandId()));
	}

	@Test
	public void detailShowsSupplyTypeAndServerCause() throws Exception {
		signIn("1");
		String t = title();
		String id = add("1", t, "1");
		Activity a = start(DiscoverySupplyDemandDetailActivity.class, "supplyDemandId", id);
		waitFor(() -> t.equals(text(a, R.id.detailTitle)));
		assertEquals("供应", text(a, R.id.type));
		// An unknown id makes the detail screen toast the server's cause.
		start(DiscoverySupplyDemandDetailActivity.class, "supplyDemandId", "no-such-id");
		waitForToast("该供需信息不存在");
	}

	@Test
	public void praiseAndSupplyDemandComments() throws Exception {
		signIn("1");
		String id = add("2", title(), "1");
		assertTrue(M.addPraise(id, "4").isSuccess());
		assertEquals("1", detail(id).getIsPraise());
		// Praising twice and cancelling an absent praise are both refused; isPraise reads "1" or
		// "0" for the signed-in user.
		assertFalse(M.addPraise(id, "4").isSuccess());
		assertTrue(M.cancelPraise(id, "4").isSuccess());
		assertEquals("0", detail(id).getIsPraise());
		assertFalse(M.cancelPraise(id, "4").isSuccess());

		// The comment is addressed to user 2, whose name it carries; only its author may cancel
		// it, and a second cancel fails.
		assertTrue(M.addComments("0", id, "1", "2", "评论").isSuccess());
		DiscoverySupplyCommentsModel c = detail(id).getCommentsModels().get(0);
		assertEquals("李娜", c.getSupplyDemandCommentToUserName());
		signIn("2");
		assertFalse(M.cancelComment(c.getSupplyDemandCommentId()).isSuccess());
		signIn("1");
		assertTrue(M.cancelComment(c.getSupplyDemandCommentId()).isSuccess());
		assertTrue(detail(id).getCommentsModels().isEmpty());
		assertFalse(M.cancelComment(c.getSupplyDemandCommentId()).isSuccess());
	}

	@Test
	public void noticeCommentAndDelete() throws Exception {
		signIn("1");
		String subject = title();
		assertTrue(new ActivismManager().addNotice(subject, "通知", "2", "").isSuccess());
		InformationModel notice = new ActivismManager().informationList("2", "0", "0").getList().stream()
				.filter(x -> x.getSubject().equals(subject)).findFirst().get();
		assertTrue(M.addComment("1", notice.getInformationId(), "2", "1", "收到", "2").isSuccess());
		CommentModel cm = new UserInfoManager().commentList(notice.getInformationId(), "0", "0", "2").getList().get(0);
		assertEquals("张伟", cm.getUserAName());
		assertEquals("收到", cm.getContent());

		String a1 = add("2", title(), "1"), a2 = add("2", title(), "2");
		signIn("2");
		String b = add("2", title(), "3");
		// A request naming only another user's records is refused; a mixed one succeeds but
		// removes only the caller's own.
		assertFalse(M.delSupplydemand(a1 + "," + a2).isSuccess());
		signIn("1");
		assertTrue(M.delSupplydemand(a1 + "," + a2 + "," + b).isSuccess());
		List<String> ids = new ArrayList<>();
		all("2").forEach(x -> ids.add(x.getsupplyDemandId()));
		assertFalse(ids.contains(a1) || ids.contains(a2));
		assertTrue(ids.contains(b));
	}

	@Test
	public void needsAndOffers() throws Exception {
		signIn("1");
		clear("1");
		// Eleven type 1 records, one more than a page of 10, alternate between one industry and
		// three; the type 2 record must not appear.
		for (int i = 0; i < 11; i++) {
			add("1", title(), i % 2 == 0 ? "1" : "2,3,4");
		}
		add("2", title(), "1");
		List<DiscoverySupplyDemandModel> full = all("1");
		// The title extra picks the list: this title shows type 1 records, the one used below
		// shows type 2.
		ActivityController<NeedMeActivity> c = Robolectric.buildActivity(NeedMeActivity.class,
				new Intent().putExtra("title", "我提供的")).setup();
		PullToRefreshListView list = (PullToRefreshListView) c.get().findViewById(R.id.list);
		// The wait ends once the mode turns to BOTH, used here as the sign that the first page has
		// loaded.
		waitFor(() -> list.getMode() == Mode.BOTH);
		assertEquals(10, rowCount(list));
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			rows.add(row(list, i));
		}
		for (int i = 0; i < 10; i++) {
			DiscoverySupplyDemandModel m = full.get(i);
			View r = rows.get(i);
			assertEquals(m.getSupplyDemandTitle(), text(r, R.id.title));
			// The row shows the create date cut to minutes, its first 16 characters.
			assertEquals(m.getSupplyDemandCreateDate().substring(0, 16), text(r, R.id.time));
			GridView labs = (GridView) r.findViewById(R.id.labView);
			String[] names = m.getIndustryName().split(",");
			// One label cell per industry name, in stored order.
			assertEquals(names.length, labs.getAdapter().getCount());
			assertEquals(names[names.length - 1], labs.getAdapter().getItem(names.length - 1));
		}

		// Pulling from the end appends the next page, after which all 11 rows match the server
		// list in order; pulling from the start then returns to the first page of 10.
		pull(list, Mode.PULL_FROM_END);
		waitFor(() -> rowCount(list) != 10);
		List<String> shown = new ArrayList<>(), want = new ArrayList<>();
		for (int i = 0; i < rowCount(list); i++) {
			shown.add(text(row(list, i), R.id.title));
			want.add(full.get(i).getSupplyDemandTitle());
		}
		assertEquals(full.size(), shown.size());
		assertEquals(want, shown);
		pull(list, Mode.PULL_FROM_START);
		waitFor(() -> rowCount(list) == 10);

		click(c.get(), R.id.search_btn);
		next(c.get(), DiscoverySupplyDemandAddActivity.class, "1");

		NeedMeActivity need = start(NeedMeActivity.class, "title", "我需要的");
		PullToRefreshListView nl = (PullToRefreshListView) need.findViewById(R.id.list);
		// The expected demand rows come from the server with these list arguments, and the screen
		// must show the same titles in order.
		List<DiscoverySupplyDemandModel> demands = M.supplyDemandList("2", "10", "1", "0").getList();
		waitFor(() -> rowCount(nl) == demands.size());
		for (int i = 0; i < demands.size(); i++) {
			assertEquals(demands.get(i).getSupplyDemandTitle(), text(row(nl, i), R.id.title));
		}
		// A failed reload must still end the refresh; the search button then starts the add form
		// for type 2.
		pullOffline(nl);
		click(need, R.id.search_btn);
		next(need, DiscoverySupplyDemandAddActivity.class, "2");
	}
}
