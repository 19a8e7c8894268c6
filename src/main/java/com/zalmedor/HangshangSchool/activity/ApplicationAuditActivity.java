package com.zalmedor.HangshangSchool.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.net.manager.CourseManager;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;

// Applies to audit the course in the "courseId" extra, with a note: the classroom experience form
// with another title and request.
public class ApplicationAuditActivity extends ClassroomExperienceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText("申请旁听");
	}

	@Override
	protected BaseNetResponse submit(String courseId, String text) throws Exception {
		return new CourseManager().applyAudit(courseId, text);
	}
}
