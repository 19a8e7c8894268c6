package com.zalmedor.HangshangSchool.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.net.manager.CourseManager;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.utils.StringUtil;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

// Applies to audit the course in the "courseId" extra, with a note.
public class ApplicationAuditActivity extends BaseActivity {
	private TextView title, detils;
	private ImageView back;
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applicationauditactivity);
		title = (TextView) findViewById(R.id.title);
		detils = (TextView) findViewById(R.id.detils);
		back = (ImageView) findViewById(R.id.back_img);
		content = (EditText) findViewById(R.id.content);
		title.setText("申请旁听");
		detils.setText("提交");
		detils.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		detils.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(content.getText().toString())) {
					ToastUtils.show(mContext, "请输入内容");
				} else {
					showProgressDialog("提交中...", mContext, null, true);
					new SubmitTask().execute();
				}
			}
		});
	}

	class SubmitTask extends AsyncTask<Void, Void, BaseNetResponse> {

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse res = null;
			try {
				res = new CourseManager().applyAudit(getIntent().getStringExtra("courseId"), content.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			closeProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtils.show(mContext, "提交成功");
					finish();
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			}
			super.onPostExecute(result);
		}
	}
}
