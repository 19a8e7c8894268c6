package com.zalmedor.HangshangSchool;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.zalmedor.HangshangSchool.model.UserInfo;
import com.zalmedor.HangshangSchool.net.manager.LoginManager;

import hsxt.stub.StandInServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens under Robolectric against the server stand-in, started once per JVM
 * unless -Dhsxt.domain names another server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static {
		if (System.getProperty("hsxt.domain") == null) {
			System.setProperty("hsxt.domain", StandInServer.start(0));
		}
	}

	/** Signs in through LoginManager as one of the seeded users ("1" to "3"). */
	protected static UserInfo signIn(String user) throws Exception {
		Constants.userInfo = (UserInfo) new LoginManager().login("1380000000" + user, "123456").getCommobj();
		return Constants.userInfo;
	}

	protected static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (AsyncTasks finish on a real thread). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** What releasing a pull does (setRefreshing calls no listener in this library). */
	@SuppressWarnings("unchecked")
	protected static void pull(PullToRefreshListView list, Mode from) throws Exception {
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		mode.setAccessible(true);
		listener.setAccessible(true);
		mode.set(list, from);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
	}

	/** Lets every AsyncTask started so far finish and deliver its result. */
	protected static void settle() throws Exception {
		FutureTask<Object> marker = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the body with every connection refused, as when the network is down. */
	protected static void offline(Callable<?> body) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		System.setProperty("http.nonProxyHosts", "");
		try {
			body.call();
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("http.nonProxyHosts");
		}
	}

	/** A pull from the start that fails to load must still end. */
	protected static void pullOffline(PullToRefreshListView list) throws Exception {
		settle();
		list.setRefreshing();
		offline(() -> {
			pull(list, Mode.PULL_FROM_START);
			settle();
			return null;
		});
		assertFalse(list.isRefreshing());
	}

	protected static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
