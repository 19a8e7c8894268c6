/*
 * Shows a single notice passed in the intent as a Serializable "informationModel" extra, with no
 * network request. onCreate fills in the subject and content, shows the picture only when there is
 * one, and writes the author's name followed by how long ago the notice was created.
 */
package com.zalmedor.HangshangSchool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.model.InformationModel;
import com.zalmedor.HangshangSchool.utils.DateUtil;
import com.zalmedor.HangshangSchool.utils.ImageUtil;
import com.zalmedor.HangshangSchool.utils.StringUtil;

public class NoticeNewDetailActivity extends BaseActivity {

	private TextView title;
	private TextView tztitle;
	private TextView name;
	private TextView content;
	private ImageView back;
	private ImageView contentIcon;
	/**
	 * The initial instance is replaced in onCreate by the intent extra, which every later read
	 * relies on.
	 */
	private InformationModel informationModel = new InformationModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticenewdetailactivity);

		informationModel = (InformationModel) getIntent().getSerializableExtra("informationModel");
		title = (TextView) findViewById(R.id.title);
		tztitle = (TextView) findViewById(R.id.tztitle);
		name = (TextView) findViewById(R.id.name);
		content = (TextView) findViewById(R.id.content);
		back = (ImageView) findViewById(R.id.back_img);
		contentIcon = (ImageView) findViewById(R.id.contentIcon);
		
		title.setText("通知详情");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tztitle.setText(informationModel.getSubject());
		// The image view is hidden when there is no picture path, so no blank space is left in the
		// layout.
		if (StringUtil.isNotEmpty(informationModel.getNoticePic())) {
			ImageUtil.setImageIcon(contentIcon, informationModel.getNoticePic());
			contentIcon.setVisibility(View.VISIBLE);
		} else {
			contentIcon.setVisibility(View.GONE);
		}
		
		content.setText(informationModel.getContent());
		long time = DateUtil.getTime1970(DateUtil.getDateTime())
				- DateUtil.getTime1970(informationModel.getCreateDate());

		// Same day, hour and minute split as the comment rows in NoticeDetailActivity, only the
		// largest non-zero unit is shown. For example, a notice 3 minutes 40 seconds old has day 0
		// and hours 0, min is 3, and it shows the name followed by "3分钟前".
		long day = time / (24 * 60 * 60 * 1000);
		long hours = (time - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
		long min = ((time - day * (24 * 60 * 60 * 1000) - hours
				* (60 * 60 * 1000)) / (60 * 1000));
		if (day > 0) {
			name.setText(informationModel.getUserName() + " " + day + "天前");
		} else if (hours > 0) {
			name.setText(informationModel.getUserName() + " " + hours + "小时前");
		} else if (min > 0) {
			name.setText(informationModel.getUserName() + " " + min + "分钟前");
		} else {
			name.setText(informationModel.getUserName() + " " + "刚刚");
		}
	}
}
