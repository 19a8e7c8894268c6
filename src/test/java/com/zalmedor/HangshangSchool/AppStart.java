package com.zalmedor.HangshangSchool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalmedor.HangshangSchool.activity.LoginActivity;
import com.zalmedor.HangshangSchool.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): opens the launcher, signs in with -Dphone and -Dpassword (a seeded
 * user by default) and prints what MainActivity shows, or the server's cause. Left out of the
 * plain test run.
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		final LoginActivity login = start(LoginActivity.class);
		setText(login, R.id.phone, System.getProperty("phone", "13800000001"));
		setText(login, R.id.password, System.getProperty("password", "123456"));
		click(login, R.id.login);
		waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		if (next == null) {
			System.out.println(ShadowToast.getTextOfLatestToast());
			return;
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println(text(main, R.id.title) + " (" + Constants.userInfo.getTrueName() + ")");
		ListView list = (ListView) main.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println(list.getAdapter().getItem(i));
		}
	}
}
