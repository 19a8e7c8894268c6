/*
 * Lists fixed labels and opens the screen at the same index in screens, so items and screens must
 * keep the same length and order. Two rows lead to NeedMeActivity and differ only in the "title"
 * extra; TaskNewAdd gets "isFather" and "parentTaskId" set to "0", and every other screen opens
 * with no extras.
 */
package com.zalmedor.HangshangSchool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;

// The start menu after sign-in: one row per screen, a tap opens it.
public class MainActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	private ListView list;
	private String[] items = { "发布通知", "供需对接", "我需要的", "我提供的", "我发布的", "新建任务", "修改密码", "意见反馈" };
	/**
	 * Index-aligned with items: positions 2 and 3 both map to NeedMeActivity, so items[position]
	 * is what tells them apart.
	 */
	private Class<?>[] screens = { AddNoticeActivity.class, DiscoverySupplyDemandActivity.class, NeedMeActivity.class, NeedMeActivity.class,
			MyReleaseActivity.class, TaskNewAdd.class, ModifyPwdActivity.class, OpinionActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back_img);
		list = (ListView) findViewById(R.id.list);
		title.setText("杭商学堂");
		back.setVisibility(View.GONE);
		list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, screens[position]);
				if (screens[position] == NeedMeActivity.class) {
					// NeedMeActivity picks its type from this title.
					intent.putExtra("title", items[position]);
				} else if (screens[position] == TaskNewAdd.class) {
					intent.putExtra("isFather", "0").putExtra("parentTaskId", "0");
				}
				startActivity(intent);
			}
		});
	}
}
