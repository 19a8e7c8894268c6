/*
 * A button tap shows a cancelable progress dialog and starts SignInTask, which reads the
 * "courseId" extra on the worker thread and calls CourseManager.signIn. The screen stays open
 * after any outcome, so the user can tap again.
 */
package com.zalmedor.HangshangSchool.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.net.manager.CourseManager;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

// Signs in to the course in the "courseId" extra and shows the server's message, whatever the
// outcome.
public class ForClassActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	private Button signIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forclassactivity);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back_img);
		signIn = (Button) findViewById(R.id.signIn);
		title.setText("签到");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		signIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts its own task; showProgressDialog replaces any dialog that is
				// still open.
				showProgressDialog("签到中...", mContext, null, true);
				new SignInTask().execute();
			}
		});
	}

	class SignInTask extends AsyncTask<Void, Void, BaseNetResponse> {

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse res = null;
			try {
				// A missing extra reaches signIn as null; the extra is read when the task runs.
				res = new CourseManager().signIn(getIntent().getStringExtra("courseId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			// Closed before the result is checked, so a thrown request (null result) just drops
			// the dialog with no toast.
			closeProgressDialog();
			if (result != null) {
				ToastUtils.show(mContext, result.getCause());
			}
			super.onPostExecute(result);
		}
	}
}
