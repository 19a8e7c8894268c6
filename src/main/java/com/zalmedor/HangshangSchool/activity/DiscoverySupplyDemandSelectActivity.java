/*
 * Offers a two-row yes/no choice, reports it through the result intent and closes; backing out
 * finishes with the default canceled result and no extra.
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

// A tap on "是" or "否" returns RESULT_OK with the int extra "selectType" 1 or 2.
public class DiscoverySupplyDemandSelectActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discoverysupplydemandselectactivity);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back_img);
		list = (ListView) findViewById(R.id.list);
		title.setText("请选择");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The rows keep this order, and reordering the array would change which code each answer
		// maps to.
		list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, new String[] { "是", "否" }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code is the row position plus one: row 0 (是) gives 1 and row 1 (否) gives 2,
				// so a caller never sees 0.
				setResult(RESULT_OK, new Intent().putExtra("selectType", position + 1));
				finish();
			}
		});
	}
}
