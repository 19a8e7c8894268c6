/*
 * Shows the details of one course whose id comes in the "courseId" intent extra. onCreate binds
 * the views, sets up the WebView and click handlers, then starts CourseDetailTask. That task
 * fetches the course through CourseManager on a background thread and fills the views in
 * onPostExecute. It also stores courseModel, startTime, evalFlag and isIn, which onClick later
 * reads to decide whether the assessment, experience and class actions open their screens. The
 * other actions pass the same course id on to their own activities.
 */
package com.zalmedor.HangshangSchool.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.net.manager.CourseManager;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.net.model.CourseModel;
import com.zalmedor.HangshangSchool.utils.DateUtil;
import com.zalmedor.HangshangSchool.utils.ImageUtil;
import com.zalmedor.HangshangSchool.utils.StringUtil;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.util.UUID;

public class CourseDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title, kcName, kcNameTeacher, kcTimeStart, kcTimeEnd,
			kcPalce, assessment, attend, promoterName, more, promoterxinde;
	private ImageView back, bg_icon, promoterHead_icon;
	private LinearLayout mCourseLayout, mMoreCourseLayout;
	private WebView kcDetail;
	private RelativeLayout forClass, applicationAudit, classroomAssessment,
			classroomExperience;
	/**
	 * Set only by a successful CourseDetailTask and read by onClick; each stays null until that
	 * load completes.
	 */
	private CourseModel courseModel;
	/**
	 * startTime is the course start date string used for the time check; isIn equal to "1" marks
	 * the user as a member of the course.
	 */
	private String startTime, isIn;
	private String evalFlag;
	/**
	 * Separator that is hidden together with the assessment summary when no one has submitted an
	 * evaluation.
	 */
	private View line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursedetailactivity);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		kcName = (TextView) findViewById(R.id.kcName);
		kcNameTeacher = (TextView) findViewById(R.id.kcNameTeacher);
		kcTimeStart = (TextView) findViewById(R.id.kcTimeStart);
		kcTimeEnd = (TextView) findViewById(R.id.kcTimeEnd);
		kcPalce = (TextView) findViewById(R.id.kcPalce);
		assessment = (TextView) findViewById(R.id.assessment);
		attend = (TextView) findViewById(R.id.attend);
		promoterName = (TextView) findViewById(R.id.promoterName);
		more = (TextView) findViewById(R.id.more);
		promoterxinde = (TextView) findViewById(R.id.promoterxinde);
		back = (ImageView) findViewById(R.id.back_img);
		bg_icon = (ImageView) findViewById(R.id.bg_icon);
		promoterHead_icon = (ImageView) findViewById(R.id.promoterHead_icon);
		kcDetail = (WebView) findViewById(R.id.kcDetail);
		forClass = (RelativeLayout) findViewById(R.id.forClass);
		applicationAudit = (RelativeLayout) findViewById(R.id.applicationAudit);
		classroomAssessment = (RelativeLayout) findViewById(R.id.classroomAssessment);
		classroomExperience = (RelativeLayout) findViewById(R.id.classroomExperience);
		line = findViewById(R.id.line4);
		mCourseLayout = (LinearLayout) findViewById(R.id.experience_layout);
		mMoreCourseLayout = (LinearLayout) findViewById(R.id.promoter_layout);
	}

	private void initData() {
		// JavaScript, DOM storage and the wide-viewport overview mode are enabled so the course
		// info page loaded in onPostExecute can run and fit the screen.
		kcDetail.getSettings().setJavaScriptEnabled(true);
		kcDetail.getSettings().setBuiltInZoomControls(true);
		kcDetail.getSettings().setUseWideViewPort(true);
		kcDetail.getSettings().setLoadWithOverviewMode(true);
		kcDetail.getSettings()
				.setSavePassword(
						true);
		kcDetail.getSettings().setSaveFormData(true);
		kcDetail.getSettings()
				.setGeolocationEnabled(true);
		// Geolocation data is kept in the app-private "geolocation" directory.
		kcDetail.getSettings()
				.setGeolocationDatabasePath(
						getDir("geolocation", MODE_PRIVATE).getPath());
		kcDetail.getSettings().setDomStorageEnabled(true);
		kcDetail.requestFocus();
		kcDetail.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		title.setText("课程详情");
		back.setOnClickListener(this);
		classroomAssessment.setOnClickListener(this);
		classroomExperience.setOnClickListener(this);
		applicationAudit.setOnClickListener(this);
		mMoreCourseLayout.setOnClickListener(this);
		forClass.setOnClickListener(this);
		// Started last, after every listener is attached.
		new CourseDetailTask().execute();
	}

	class CourseDetailTask extends AsyncTask<Void, Void, BaseNetResponse> {

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			// Any exception from the request is printed and swallowed, so null comes back and
			// onPostExecute shows neither data nor a toast.
			BaseNetResponse res = null;
			try {
				CourseManager manager = new CourseManager();
				res = manager.courseDetail(getIntent().getStringExtra(
						"courseId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			if (result != null) {
				if (result.isSuccess()) {
					// On success the payload is this course's CourseModel.
					courseModel = (CourseModel) result.getCommobj();
					evalFlag = courseModel.getEvalFlag();
					ImageUtil.setImageIcon(bg_icon,
							courseModel.getCoursePic());
					kcName.setText(courseModel.getCourseTitle());
					kcNameTeacher.setText("讲课老师："
							+ courseModel.getCourseTeacher());

					kcTimeStart.setText("开始时间："
							+ courseModel.getStartDate());
					startTime = courseModel.getStartDate();
					kcTimeEnd.setText("结束时间：" + courseModel.getEndDate());
					kcPalce.setText(courseModel.getCourseAddr());
					// The stored info URL is passed through StringUtil.getFullUrl before loading.
					kcDetail.loadUrl(StringUtil.getFullUrl(courseModel
							.getCourseInfoUrl()));
					// Counts arrive as strings; "0" hides the summary, otherwise names N and count
					// "3" read N + "等3人已提交教学评估表".
					if ("0".equals(courseModel.getEvalUserCount())) {
						assessment.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
					} else {
						assessment.setText(courseModel.getEvalUserNames()
								+ "等" + courseModel.getEvalUserCount()
								+ "人已提交教学评估表");
					}
					if ("0".equals(courseModel.getAuditUserCount())) {
						attend.setVisibility(View.GONE);
					} else {
						attend.setText(courseModel.getAuditUserNames() + "等"
								+ courseModel.getAuditUserCount() + "人已申请旁听");
					}
					// An empty user picture is taken to mean there is no review to show, so both
					// the review layout and its "more" entry (promoter_layout) are hidden.
					if (StringUtil.isEmpty(courseModel.getUserPic())) {
						mCourseLayout.setVisibility(View.GONE);
						mMoreCourseLayout.setVisibility(View.GONE);
					} else {
						ImageUtil.setImageCirleIcon(promoterHead_icon,
								courseModel.getUserPic());
						promoterName.setText(courseModel.getUserName());
						promoterxinde.setText(courseModel.getReviewInfo());
					}
					isIn = courseModel.getIsIn();
					// Only "1" shows the three member actions; applicationAudit is not toggled and
					// keeps its layout visibility.
					if (isIn.equals("1")) {
						classroomAssessment.setVisibility(View.VISIBLE);
						classroomExperience.setVisibility(View.VISIBLE);
						forClass.setVisibility(View.VISIBLE);
					} else {
						classroomAssessment.setVisibility(View.GONE);
						classroomExperience.setVisibility(View.GONE);
						forClass.setVisibility(View.GONE);
					}

				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.classroomAssessment:// 课堂评估
			boolean isTime;
			// The already-submitted check runs before any date handling, so a submitted evaluation
			// only shows a toast.
			if ("1".equals(evalFlag)) {
				ToastUtils.show(mContext, "课堂评估已提交");
				break;
			}
			try {
				String firstTime = DateUtil.getDateTime();
				// ":00" is appended to the start time before it is compared with
				// DateUtil.getDateTime(); a true result opens the evaluation page, otherwise the
				// "course has not started" toast is shown.
				isTime = DateUtil.DateCompare(firstTime, startTime + ":00");
				if (isTime) {
					// Each launch adds a new random UUID as sessionId. Unlike the other actions,
					// the course id comes from the loaded courseModel.
					startActivity(new Intent(mContext, WapActivity.class)
							.putExtra("title", "课堂评估")
							.putExtra(
									"url",
									StringUtil
											.getFullUrl("/course/toCourseEval.do?userId="
													+ Constants.userInfo
															.getUserId()
													+ "&courseId="
													+ courseModel.getCourseId()
													+ "&sessionId="
													+ UUID.randomUUID()
															.toString())));
				} else {
					ToastUtils.show(mContext, "课程还未开始");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.classroomExperience:
			// 课堂心得
			boolean isTime1;
			try {
				String firstTime1 = DateUtil.getDateTime();
				// This uses the same start-time gate as the assessment, but without the evalFlag
				// check.
				isTime1 = DateUtil.DateCompare(firstTime1, startTime + ":00");
				if (isTime1) {
					startActivity(new Intent(mContext,
							ClassroomExperienceActivity.class).putExtra(
							"courseId", getIntent().getStringExtra("courseId")));
				} else {
					ToastUtils.show(mContext, "课程还未开始");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.applicationAudit:
			startActivity(new Intent(mContext, ApplicationAuditActivity.class)
					.putExtra("courseId", getIntent().getStringExtra("courseId")));
			break;
		case R.id.forClass:
			// isIn is checked again here; before the load finishes it is null, so the "not joined"
			// toast is shown.
			if ("1".equals(isIn)) {
				startActivity(new Intent(mContext, ForClassActivity.class).putExtra("courseId", getIntent().getStringExtra("courseId")));
			} else {
				ToastUtils.show(mContext, "您还未加入该课程");
			}
			break;
		case R.id.promoter_layout:// 更多课堂心得
			// Like the other actions, this passes the intent's id, so it also works before the
			// course has loaded.
			startActivity(new Intent(mContext, CourseMoreActivity.class)
					.putExtra("courseId", getIntent().getStringExtra("courseId")));
			break;
		}
	}
}
