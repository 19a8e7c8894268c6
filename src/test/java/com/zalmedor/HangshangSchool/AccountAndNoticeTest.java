/*
 * Robolectric tests that drive the sign-in, menu, password, feedback, reader and notice screens
 * and check what they show and which toasts appear. The tests use helpers inherited from AppTest
 * and reach the server through the same managers the app uses, so they share its accounts and the
 * static Constants.userInfo. changePassword sets the password back to 123456 at its end, and
 * changePasswordRules checks that it still works, so the account stays usable for other tests.
 * Comments are written to newly published notices that are found again by a unique subject.
 */
package com.zalmedor.HangshangSchool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalmedor.HangshangSchool.activity.*;
import com.zalmedor.HangshangSchool.model.InformationModel;
import com.zalmedor.HangshangSchool.net.manager.ActivismManager;
import com.zalmedor.HangshangSchool.net.manager.LoginManager;
import com.zalmedor.HangshangSchool.net.manager.UserInfoManager;
import com.zalmedor.HangshangSchool.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountAndNoticeTest extends AppTest {

	/**
	 * One hour in milliseconds, 3,600,000, used to back-date notices.
	 */
	private static final long HOUR = 3600000L;

	/** Clicks, lets every AsyncTask started so far finish and deliver, and expects only the rule's toast. */
	private static void rule(Activity a, int button, String toast) throws Exception {
		ShadowToast.reset();
		click(a, button);
		settle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// A count of one shows that no request-driven toast followed the rule's message.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	private static LoginActivity login(String phone, String password) {
		LoginActivity a = start(LoginActivity.class);
		setText(a, R.id.phone, phone);
		setText(a, R.id.password, password);
		return a;
	}

	@Test
	public void signInOpensMenu() throws Exception {
		// Cleared so the assertion below proves that this sign-in set the user.
		Constants.userInfo = null;
		LoginActivity a = login("13800000001", "123456");
		click(a, R.id.login);
		// The login screen finishes only after a successful sign-in.
		waitFor(a::isFinishing);
		assertEquals("张伟", Constants.userInfo.getTrueName());
		// Builds the next screen from the intent the login screen started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView list = main.findViewById(R.id.list);
		// The menu has eight entries; item 2 opens NeedMeActivity and passes its label as the
		// title extra.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("我需要的", list.getAdapter().getItem(2));
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NeedMeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("我需要的", next.getStringExtra("title"));
	}

	@Test
	public void signInRejects() throws Exception {
		LoginActivity a = login("13800000002", "654321");
		click(a, R.id.login);
		// With a wrong password the server refuses, and the login screen stays open.
		waitForToast("用户名或密码错误");
		assertFalse(a.isFinishing());
		// An empty phone, or a password of a single space, is refused on the device with the same
		// prompt.
		rule(login("", "123456"), R.id.login, "请输入手机号和密码");
		rule(login("13800000002", " "), R.id.login, "请输入手机号和密码");
		// No screen was started after the refused attempt.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	private static Activity modify(String old, String pwd, String sure) {
		Activity a = start(ModifyPwdActivity.class);
		setText(a, R.id.putOldPwd, old);
		setText(a, R.id.putNewPwd, pwd);
		setText(a, R.id.sureNewPwd, sure);
		return a;
	}

	@Test
	public void changePassword() throws Exception {
		signIn("3");
		Activity a = modify("123456", "abc_123", "abc_123");
		click(a, R.id.sure);
		waitForToast("密码修改成功");
		assertTrue(a.isFinishing());
		LoginManager m = new LoginManager();
		// Only the new password works now; the last line restores 123456 so other tests can still
		// sign in.
		assertTrue(m.login("13800000003", "abc_123").isSuccess());
		assertFalse(m.login("13800000003", "123456").isSuccess());
		assertTrue(m.modifyPwd("abc_123", "123456").isSuccess());
	}

	@Test
	public void changePasswordRules() throws Exception {
		signIn("3");
		// A mismatched confirmation, and then a 5-character password (one under the 6 to 20
		// range), are both caught before any request.
		rule(modify("123456", "abc123", "abc124"), R.id.sure, "新密码不一致！");
		rule(modify("123456", "12345", "12345"), R.id.sure, "密码为6-20位字符，允许数字、字母，下划线的组合");
		// A wrong old password passes the local checks and is refused by the server.
		Activity a = modify("wrong1", "abc123", "abc123");
		click(a, R.id.sure);
		waitForToast("原始密码错误");
		assertFalse(a.isFinishing());
		// The refused change left the password as it was.
		assertTrue(new LoginManager().login("13800000003", "123456").isSuccess());
	}

	private static Activity opinion(String content, String email) {
		Activity a = start(OpinionActivity.class);
		setText(a, R.id.content, content);
		setText(a, R.id.email, email);
		return a;
	}

	@Test
	public void sendOpinion() throws Exception {
		signIn("2");
		Activity a = opinion("希望增加晚间课程。", "lina@example.com");
		click(a, R.id.detils);
		waitForToast("意见发送成功");
		assertTrue(a.isFinishing());
	}

	@Test
	public void opinionRules() throws Exception {
		signIn("2");
		// 301 characters exceed the limit; 300 pass it, so the second case fails only on the
		// address that has no domain suffix.
		rule(opinion("a".repeat(301), "lina@example.com"), R.id.detils, "反馈内容最多300字");
		rule(opinion("a".repeat(300), "lina@example"), R.id.detils, "邮箱格式不正确");
	}

	@Test
	public void readArticle() throws Exception {
		// StringUtil.getFullUrl prefixes the server path with Constants.DOMAIN, and the reader
		// must load exactly this address.
		String url = StringUtil.getFullUrl("/course/courseinfo.do?courseId=1");
		Activity a = start(DiscoveryReaderActivity.class, "read_url", url);
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.vote_webview)).getLastLoadedUrl());
		click(a, R.id.vote_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void readerBackWalksHistory() throws Exception {
		String url = StringUtil.getFullUrl("/course/courseinfo.do?courseId=1");
		Activity a = start(DiscoveryReaderActivity.class, "read_url", url);
		WebView web = a.findViewById(R.id.vote_webview);
		// With history, Back goes back one page and is consumed; other keys are not consumed and
		// leave the screen open.
		shadowOf(web).setCanGoBack(true);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(a.isFinishing());
		// Without history, Back finishes the screen and goBack is not called again, so the count
		// stays at 1.
		shadowOf(web).setCanGoBack(false);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(a.isFinishing());
	}

	/**
	 * Builds the detail screen directly from a model whose createDate lies ago milliseconds in the
	 * past, written in the server's date format.
	 */
	private static Activity notice(long ago, String pic) {
		InformationModel m = new InformationModel();
		m.setSubject("停课通知");
		m.setContent("本周五停课一天。");
		m.setUserName("张伟");
		m.setNoticePic(pic);
		m.setCreateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - ago)));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NoticeNewDetailActivity.class).putExtra("informationModel", m);
		return Robolectric.buildActivity(NoticeNewDetailActivity.class, i).setup().get();
	}

	@Test
	public void noticePassedWhole() throws Exception {
		// 2.5 hours ago shows "2小时前", so part hours are dropped; a picture path makes the icon
		// visible.
		Activity a = notice(2 * HOUR + HOUR / 2, "/upload/post1.png");
		assertEquals("停课通知", text(a, R.id.tztitle));
		assertEquals("本周五停课一天。", text(a, R.id.content));
		assertEquals("张伟 2小时前", text(a, R.id.name));
		assertEquals(View.VISIBLE, a.findViewById(R.id.contentIcon).getVisibility());
	}

	@Test
	public void noticeElapsedTimeAndNoPicture() throws Exception {
		// Zero elapsed time shows "刚刚" and an empty picture hides the icon; 73 hours is 3 days and
		// 1 hour and shows "3天前".
		Activity a = notice(0, "");
		assertEquals("张伟 刚刚", text(a, R.id.name));
		assertEquals(View.GONE, a.findViewById(R.id.contentIcon).getVisibility());
		assertEquals("张伟 3天前", text(notice(73 * HOUR, ""), R.id.name));
	}

	/** The list row (header or comment) whose view id shows the text. */
	private static View row(ListView lv, int id, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			TextView t = v.findViewById(id);
			if (t != null && text.equals(t.getText().toString())) {
				return v;
			}
		}
		return null;
	}

	/** Publishes a notice as the signed-in user and returns its id. */
	private static String publish(String content) throws Exception {
		// nanoTime makes the subject unique, so the lookup below matches only this notice.
		String subject = "会议通知" + System.nanoTime();
		assertTrue(new ActivismManager().addNotice(subject, content, "2", "").isSuccess());
		String id = null;
		for (InformationModel m : new ActivismManager().informationList("2", "0", "0").getList()) {
			// Keeps the last matching id; it stays null if the notice is not in the list.
			id = subject.equals(m.getSubject()) ? m.getInformationId() : id;
		}
		return id;
	}

	private static void send(Activity a, String comment) {
		EditText input = a.findViewById(R.id.sendContent);
		input.setText(comment);
		// Marks the input as focused before the click, as typing in it would.
		shadowOf(a).setCurrentFocus(input);
		click(a, R.id.send);
	}

	/** How many comment rows ("name:text") the list shows. */
	private static int comments(ListView lv) {
		int n = 0;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView t = lv.getAdapter().getView(i, null, lv).findViewById(R.id.name);
			// The header row shows the author's name alone, so only comment rows contain a colon.
			n += t != null && t.getText().toString().contains(":") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void commentOnNotice() throws Exception {
		signIn("1");
		Activity a = start(NoticeDetailActivity.class, "noticeId", publish("周一上午九点开会。"));
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
		// The header row with the notice text appears once loading finishes, and its name field
		// holds the publisher.
		waitFor(() -> row(lv, R.id.content, "周一上午九点开会。") != null);
		assertEquals("张伟", ((TextView) row(lv, R.id.content, "周一上午九点开会。").findViewById(R.id.name)).getText().toString());
		EditText input = a.findViewById(R.id.sendContent);
		send(a, "收到");
		waitForToast("评论发表成功");
		waitFor(() -> row(lv, R.id.name, "张伟:收到") != null);
		// A new comment shows "刚刚", and the input is emptied after sending.
		assertEquals("刚刚", ((TextView) row(lv, R.id.name, "张伟:收到").findViewById(R.id.time)).getText().toString());
		assertEquals("", input.getText().toString());
		pullOffline(a.findViewById(R.id.list));
	}

	@Test
	public void commentAfterPagingReloadsFirstPage() throws Exception {
		signIn("2");
		String id = publish("分页");
		// Thirteen comments by the signed-in user, so the list needs two pages.
		for (int i = 0; i < 13; i++) {
			assertTrue(new UserInfoManager().sendComment(id, "2", "1", "2", "旧" + i).isSuccess());
		}
		Activity a = start(NoticeDetailActivity.class, "noticeId", id);
		PullToRefreshListView list = a.findViewById(R.id.list);
		ListView lv = list.getRefreshableView();
		// The first page holds 10; pulling from the end loads the other 3.
		waitFor(() -> comments(lv) == 10);
		pull(list, Mode.PULL_FROM_END);
		waitFor(() -> comments(lv) == 13);
		send(a, "新");
		waitFor(() -> row(lv, R.id.name, "李娜:新") != null);
		// Sending reloads from the first page, so 13 rows drop back to 10, the new comment among
		// them.
		assertEquals(10, comments(lv));
	}

	@Test
	public void commentRules() throws Exception {
		signIn("1");
		// For an id with no notice, the server reports that the target is missing, and the latest
		// dialog must no longer be showing.
		Activity a = start(NoticeDetailActivity.class, "noticeId", "999999");
		waitForToast("评论对象不存在");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Empty and whitespace-only comments are refused on the device with one toast each.
		rule(a, R.id.send, "评论内容不能为空");
		setText(a, R.id.sendContent, "   ");
		rule(a, R.id.send, "评论内容不能为空");
	}
}
