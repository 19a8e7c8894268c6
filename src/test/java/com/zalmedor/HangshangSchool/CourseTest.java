/*
 * Drives the course screens under Robolectric and checks their texts, which buttons are visible,
 * which toasts appear and which screens they start, then confirms server-side effects by reopening
 * the detail screen or calling CourseManager directly. Each helper signs in before starting a
 * screen, because the same course shows different buttons and refusals per signed-in user. Server
 * data outlives each test, so written texts carry System.nanoTime() and counts are taken relative
 * to an earlier read.
 */
package com.zalmedor.HangshangSchool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalmedor.HangshangSchool.activity.*;
import com.zalmedor.HangshangSchool.net.NetRequest;
import com.zalmedor.HangshangSchool.net.manager.CourseManager;
import com.zalmedor.HangshangSchool.utils.StringUtil;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CourseTest extends AppTest {

	/**
	 * Returns only once the course name is shown, which marks that the detail load has delivered;
	 * assertions made earlier would read empty views.
	 */
	private static CourseDetailActivity detail(String user, String course) throws Exception {
		signIn(user);
		CourseDetailActivity a = start(CourseDetailActivity.class, "courseId", course);
		waitFor(() -> !text(a, R.id.kcName).isEmpty());
		return a;
	}

	/**
	 * Builds, through full setup, whatever screen the click started, resolving its class from the
	 * intent's component name; if the click started nothing, next is null and this throws.
	 */
	private static Activity open(Activity from, int id) throws Exception {
		click(from, id);
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Builds row i from the adapter with no recycled view, so its bound texts can be read without
	 * laying out the list.
	 */
	private static String row(ListView list, int i, int id) {
		return text(list.getAdapter().getView(i, null, list), id);
	}

	private static String text(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The form's text goes in R.id.content and R.id.detils submits; waitFor fails with "timed out"
	 * if the expected toast never becomes the latest.
	 */
	private static void submit(Activity a, String content, String toast) throws Exception {
		setText(a, R.id.content, content);
		click(a, R.id.detils);
		waitForToast(toast);
	}

	@Test
	public void courseDetailAndEvaluation() throws Exception {
		CourseDetailActivity a = detail("1", "1");
		assertEquals("企业战略管理", text(a, R.id.kcName));
		assertEquals("讲课老师：陈教授", text(a, R.id.kcNameTeacher));
		assertEquals("开始时间：2026-01-05 09:00", text(a, R.id.kcTimeStart));
		assertEquals("杭州市西湖区文三路100号 301教室", text(a, R.id.kcPalce));
		assertEquals(Constants.DOMAIN + "/course/courseinfo.do?courseId=1",
				shadowOf((WebView) a.findViewById(R.id.kcDetail)).getLastLoadedUrl());
		for (int id : new int[] { R.id.forClass, R.id.classroomAssessment, R.id.classroomExperience }) {
			assertEquals(View.VISIBLE, visibility(a, id));
		}
		assertEquals(View.GONE, visibility(a, R.id.assessment));
		Activity wap = open(a, R.id.classroomAssessment);
		assertTrue(wap instanceof WapActivity);
		assertEquals("课堂评估", text(wap, R.id.title));
		String url = wap.getIntent().getStringExtra("url");
		// Only the prefix is checked, so the URL may carry more query text after the user and
		// course ids.
		assertTrue(url, url.startsWith(StringUtil.getFullUrl("/course/toCourseEval.do?userId=1&courseId=1")));
		assertEquals(url, shadowOf((WebView) wap.findViewById(R.id.webview)).getLastLoadedUrl());

		// Posts the score and content the evaluation page would send straight to the eval URL,
		// since the page itself runs inside a WebView.
		NetRequest post = new NetRequest();
		post.setDomain(StringUtil.getFullUrl("/course/eval.do"));
		post.setApiMethod("");
		post.callServiceDirect(Arrays.asList(new BasicNameValuePair("userId", "1"), new BasicNameValuePair("courseId", "1"),
				new BasicNameValuePair("score", "5"), new BasicNameValuePair("content", "很好")));
		CourseDetailActivity b = detail("1", "1");
		assertEquals("张伟等1人已提交教学评估表", text(b, R.id.assessment));
		// Once an evaluation exists, the same button only toasts that it was submitted and starts
		// no screen.
		click(b, R.id.classroomAssessment);
		waitForToast("课堂评估已提交");
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	/**
	 * User 2 is not a member of course 1, so the member buttons are hidden; performClick still
	 * fires on a GONE view and shows the refusal.
	 */
	@Test
	public void detailRulesForNonMemberAndUnstartedCourse() throws Exception {
		CourseDetailActivity a = detail("2", "1");
		for (int id : new int[] { R.id.forClass, R.id.classroomAssessment, R.id.classroomExperience }) {
			assertEquals(View.GONE, visibility(a, id));
		}
		click(a, R.id.forClass);
		waitForToast("您还未加入该课程");
		CourseDetailActivity b = detail("2", "2");
		click(b, R.id.classroomAssessment);
		waitForToast("课程还未开始");
		// Both clicks raise the same text, so the toast record is cleared first; otherwise
		// waitForToast would pass on the earlier toast.
		ShadowToast.reset();
		click(b, R.id.classroomExperience);
		waitForToast("课程还未开始");
		assertNull(shadowOf(b).getNextStartedActivity());
		// Still signed in as user 2; course 999 does not exist and the server's cause is toasted.
		CourseDetailActivity c = start(CourseDetailActivity.class, "courseId", "999");
		waitForToast("课程不存在");
		click(c, R.id.forClass);
		// Read without waiting because the refusal comes on the click itself; the latest toast was
		// the missing-course cause, so equality proves a new toast.
		assertEquals("您还未加入该课程", ShadowToast.getTextOfLatestToast());
		click(c, R.id.promoter_layout);
		assertEquals("999", shadowOf(c).getNextStartedActivity().getStringExtra("courseId"));
	}

	@Test
	public void classroomExperience() throws Exception {
		String review = "心得" + System.nanoTime();
		Activity e = open(detail("1", "1"), R.id.classroomExperience);
		assertTrue(e instanceof ClassroomExperienceActivity);
		// On success the form finishes itself; the review then appears as the detail screen's
		// featured review and as row 0 of the more-reviews list.
		submit(e, review, "提交成功");
		assertTrue(e.isFinishing());
		CourseDetailActivity d = detail("1", "1");
		assertEquals("张伟", text(d, R.id.promoterName));
		assertEquals(review, text(d, R.id.promoterxinde));
		CourseMoreActivity more = start(CourseMoreActivity.class, "courseId", "1");
		ListView list = (ListView) more.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(review, row(list, 0, R.id.content));
	}

	@Test
	public void experienceRefusals() throws Exception {
		signIn("1");
		ClassroomExperienceActivity e = start(ClassroomExperienceActivity.class, "courseId", "1");
		// An empty text is refused and the form stays open; user 2, not a member, is refused with
		// the server's cause.
		submit(e, "", "请输入内容");
		assertFalse(e.isFinishing());
		signIn("2");
		ClassroomExperienceActivity n = start(ClassroomExperienceActivity.class, "courseId", "1");
		submit(n, "旁观者心得", "您不是该课程的学员");
		assertFalse(n.isFinishing());
	}

	/**
	 * The application stays on the server, so a second one by the same user is refused and its
	 * form stays open.
	 */
	@Test
	public void applicationAudit() throws Exception {
		Activity a = open(detail("2", "1"), R.id.applicationAudit);
		assertTrue(a instanceof ApplicationAuditActivity);
		submit(a, "想旁听", "提交成功");
		assertTrue(a.isFinishing());
		assertTrue(text(detail("2", "1"), R.id.attend).contains("李娜"));
		Activity again = start(ApplicationAuditActivity.class, "courseId", "1");
		submit(again, "再次申请", "您已申请旁听该课程");
		assertFalse(again.isFinishing());
	}

	/**
	 * A second sign-in on the same day is refused, and user 2 is refused as a non-member on a
	 * freshly started screen.
	 */
	@Test
	public void classSignIn() throws Exception {
		Activity f = open(detail("1", "1"), R.id.forClass);
		assertTrue(f instanceof ForClassActivity);
		click(f, R.id.signIn);
		waitForToast("签到成功");
		click(f, R.id.signIn);
		waitForToast("您今天已经签到过了");
		signIn("2");
		click(start(ForClassActivity.class, "courseId", "1"), R.id.signIn);
		waitForToast("您不是该课程的学员");
	}

	@Test
	public void moreReviewsNewestFirst() throws Exception {
		signIn("1");
		CourseManager m = new CourseManager();
		// Counts the stored reviews first so the check below holds however many earlier tests
		// added.
		int before = m.courseMoreList("0", "1", "1").getList().size();
		String first = "较早" + System.nanoTime(), second = "较新" + System.nanoTime();
		assertTrue(m.addReview("1", first).isSuccess());
		assertTrue(m.addReview("1", second).isSuccess());
		CourseDetailActivity d = detail("1", "1");
		Activity more = open(d, R.id.promoter_layout);
		assertTrue(more instanceof CourseMoreActivity);
		assertEquals("1", more.getIntent().getStringExtra("courseId"));
		ListView list = (ListView) more.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// Both new reviews are listed, newest first, each row carrying its author's name.
		assertEquals(before + 2, list.getAdapter().getCount());
		assertEquals(second, row(list, 0, R.id.content));
		assertEquals(first, row(list, 1, R.id.content));
		assertEquals("张伟", row(list, 1, R.id.name));
	}
}
