/*
 * Lets the user change their password. The confirm button checks the three fields in turn and,
 * once all pass, shows a progress dialog and starts a background task that sends the old and new
 * password through LoginManager. The task's result closes the dialog and is reported in a toast,
 * and only a successful change closes the screen.
 */
package com.zalmedor.HangshangSchool.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.net.manager.LoginManager;
import com.zalmedor.HangshangSchool.net.model.LoginResponse;
import com.zalmedor.HangshangSchool.utils.StringUtil;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	/**
	 * These hold the old password, the new password and a repeat of the new password; the
	 * background task reads only the first two when it runs.
	 */
	private EditText putOldPwd,putNewPwd,sureNewPwd;
	private Button sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifypwdactivity);
		initView();
		initData();
	}
	private void initView() {
		title = (TextView)findViewById(R.id.title);
		back = (ImageView)findViewById(R.id.back_img);
		putOldPwd = (EditText)findViewById(R.id.putOldPwd);
		putNewPwd = (EditText)findViewById(R.id.putNewPwd);
		sureNewPwd = (EditText)findViewById(R.id.sureNewPwd);
		sure = (Button)findViewById(R.id.sure);
		
	}

	private void initData() {
		title.setText("修改密码");
		back.setOnClickListener(this);
		sure.setOnClickListener(this);
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.sure:
			// The checks run in this order and stop at the first failure, showing its toast; a
			// request is sent only when all of them pass. For example, an old password of five
			// characters shows the length message even if both new fields are empty.
			if (StringUtil.isEmpty(putOldPwd.getText().toString())){
				ToastUtils.show(mContext, "请输入原始密码");
			} else if (putOldPwd.length()<6){
				ToastUtils.show(mContext, "密码为6-20位字符，允许数字、字母，下划线的组合" );
			} else if (StringUtil.isEmpty(putNewPwd.getText().toString())){
				ToastUtils.show(mContext, "请输入新密码");
			} else if (putNewPwd.length()<6){
				ToastUtils.show(mContext, "密码为6-20位字符，允许数字、字母，下划线的组合" );
			} else if (StringUtil.isEmpty(sureNewPwd.getText().toString())){
				ToastUtils.show(mContext, "请确认新密码");
			} else if (!putNewPwd.getText().toString().equals(sureNewPwd.getText().toString())){
				ToastUtils.show(mContext, "新密码不一致！");
			} else {
				showProgressDialog("提交中...", mContext, null, true);
				new modifyTask().execute();
			}
			break;
		}
		
	}
	class modifyTask extends AsyncTask<Void, Void, LoginResponse>{

		@Override
		protected LoginResponse doInBackground(Void... params) {
			// Any exception from the request is printed and leaves the result null, which
			// onPostExecute reports with the generic failure message.
			LoginResponse response = null;
			try {
				response = new LoginManager().modifyPwd(putOldPwd.getText().toString(), putNewPwd.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(LoginResponse result) {
			closeProgressDialog();
			// A null result shows that the change failed. On success the server's cause is shown and
			// the screen closes. On failure it stays open so the user can retry.
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtils.show(mContext, result.getCause());
					finish();
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			} else {
				ToastUtils.show(mContext, "密码修改失败");
			}
			super.onPostExecute(result);
		}
		
	}
}
