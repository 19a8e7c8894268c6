/*
 * Presents a text form for the course named by the "courseId" extra and, after an emptiness check,
 * sends the text off the main thread through the overridable submit method. A success toast closes
 * the screen; a failed response shows its cause and keeps the text for another try.
 */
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

// Writes a classroom experience for the course in the "courseId" extra.
public class ClassroomExperienceActivity extends BaseActivity {
	private TextView title, detils;
	private ImageView back;
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classroomexperienceactivity);
		title = (TextView) findViewById(R.id.title);
		detils = (TextView) findViewById(R.id.detils);
		back = (ImageView) findViewById(R.id.back_img);
		content = (EditText) findViewById(R.id.content);
		title.setText("课堂心得");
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
				// Text that StringUtil.isEmpty rejects is stopped here with a toast, so no request
				// starts.
				if (StringUtil.isEmpty(content.getText().toString())) {
					ToastUtils.show(mContext, "请输入内容");
				} else {
					// The dialog is cancelable: backing out only closes it, while the task keeps
					// running and can still finish the screen.
					showProgressDialog("提交中...", mContext, null, true);
					new SubmitTask().execute();
				}
			}
		});
	}

	// What the form sends; ApplicationAuditActivity sends an audit application instead.
	protected BaseNetResponse submit(String courseId, String text) throws Exception {
		return new CourseManager().addReview(courseId, text);
	}

	class SubmitTask extends AsyncTask<Void, Void, BaseNetResponse> {

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse res = null;
			try {
				// Both the extra and the field text are read on the worker thread when the task
				// runs, not at tap time.
				res = submit(getIntent().getStringExtra("courseId"), content.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			// The dialog is closed on every outcome, including a thrown request that yields null,
			// which shows no message.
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
