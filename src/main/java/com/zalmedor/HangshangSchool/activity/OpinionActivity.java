/*
 * Collects feedback text and an email address, checks them, and submits them. The "发送" label in
 * the title bar runs the checks in order, and the first one that fails shows a toast and stops. If
 * all pass, buildOpinionTask sends both values. A successful reply closes the screen; a failed one
 * leaves the text in place so it can be sent again.
 */
package com.zalmedor.HangshangSchool.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.net.manager.UserInfoManager;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.utils.StringUtil;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpinionActivity extends BaseActivity {

	private TextView detils;
	private TextView title;
	private ImageView back;
	private EditText content;
	private EditText email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinionactivity);

		title = (TextView) findViewById(R.id.title);
		detils = (TextView) findViewById(R.id.detils);
		back = (ImageView) findViewById(R.id.back_img);
		content = (EditText)findViewById(R.id.content);
		email = (EditText)findViewById(R.id.email);
		
		title.setText("意见反馈");
		detils.setText("发送");
		detils.setVisibility(View.VISIBLE);
		
		detils.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(StringUtil.isEmpty(content.getText().toString())){
					ToastUtils.show(mContext, "请输入反馈内容");
				}else if(content.getText().toString().length() > 300){
					ToastUtils.show(mContext, "反馈内容最多300字");
				}else if(StringUtil.isEmpty(email.getText().toString())){
					ToastUtils.show(mContext, "请输入邮箱");
				}else if(!isEmail(email.getText().toString())){
					ToastUtils.show(mContext, "邮箱格式不正确");
				}else{
					new buildOpinionTask().execute();
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/*
	 * mail邮箱检验方法
	 */
	public boolean isEmail(String email) {
		// Local part is letters, digits, "_", "-" or "."; the domain is either a "[" with three
		// dot-ended numeric groups or one or more dot-ended labels. The final part is 2 to 4
		// letters or 1 to 3 digits, with an optional "]" at the end. A final label of a single
		// letter therefore fails.
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

		// The pattern is compiled again on every call; matches requires the whole string to fit.
		Pattern p = Pattern.compile(str);

		Matcher m = p.matcher(email);

		return m.matches();
	}

	class buildOpinionTask extends AsyncTask<Void, Void, BaseNetResponse> {
		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			// Stays null when the request throws, which onPostExecute reports with its own failure
			// toast.
			BaseNetResponse baseNetResponse = null;
			try {
				baseNetResponse = new UserInfoManager().buildOpinion(content.getText().toString(), email.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return baseNetResponse;
		}

		protected void onPostExecute(BaseNetResponse response) {
			closeProgressDialog();
			if (response != null) {
				if (response.isSuccess()) {
					ToastUtils.show(mContext, "意见发送成功");
					finish();
				} else {
					ToastUtils.show(mContext, response.getCause());
				}
			} else {
				ToastUtils.show(mContext, "意见发送失败");
			}
			super.onPostExecute(response);
		}
	}
}
