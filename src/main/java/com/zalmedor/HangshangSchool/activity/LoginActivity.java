/*
 * Checks that both fields are filled, then runs LoginManager.login on a background task behind a
 * progress dialog. On success the returned user goes into the shared Constants.userInfo that other
 * screens read, MainActivity opens and this screen finishes; on failure the server's cause is
 * shown and the fields keep their text.
 */
package com.zalmedor.HangshangSchool.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.model.UserInfo;
import com.zalmedor.HangshangSchool.net.manager.LoginManager;
import com.zalmedor.HangshangSchool.net.model.LoginResponse;
import com.zalmedor.HangshangSchool.utils.StringUtil;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

// The launcher: signs in with phone and password, keeps the user in Constants.userInfo and opens
// MainActivity.
public class LoginActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	private EditText phone, password;
	private Button login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginactivity);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back_img);
		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		login = (Button) findViewById(R.id.login);
		title.setText("登录");
		// The header's back arrow is hidden because it has no use on the entry screen.
		back.setVisibility(View.GONE);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(phone.getText().toString()) || StringUtil.isEmpty(password.getText().toString())) {
					ToastUtils.show(mContext, "请输入手机号和密码");
				} else {
					showProgressDialog("登录中...", mContext, null, true);
					new LoginTask().execute();
				}
			}
		});
	}

	class LoginTask extends AsyncTask<Void, Void, LoginResponse> {

		@Override
		protected LoginResponse doInBackground(Void... params) {
			LoginResponse res = null;
			try {
				// The field text is read on the worker thread when the task runs, not at tap time.
				res = new LoginManager().login(phone.getText().toString(), password.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(LoginResponse result) {
			closeProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					// Set before MainActivity starts, so screens opened from it already see the
					// signed-in user.
					Constants.userInfo = (UserInfo) result.getCommobj();
					startActivity(new Intent(mContext, MainActivity.class));
					// Finishing removes the sign-in screen from the back stack, so back from the
					// menu does not return to it.
					finish();
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			}
			super.onPostExecute(result);
		}
	}
}
