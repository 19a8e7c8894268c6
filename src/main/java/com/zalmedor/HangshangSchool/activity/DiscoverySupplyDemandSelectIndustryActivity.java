/*
 * Fetches the industry list in the background and shows it as a multi-choice list whose rows match
 * industryModels by index. On 完成 it walks the checked positions in list order and builds two
 * parallel comma-joined strings, one of ids and one of names, so the nth id pairs with the nth
 * name. Nothing is pre-checked, so each visit starts from an empty choice.
 */
package com.zalmedor.HangshangSchool.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyDemandIndustryModel;
import com.zalmedor.HangshangSchool.net.manager.DiscoverySupplyDemandManager;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

// "完成" returns RESULT_OK with "selectIndustry" (checked ids joined by ",") and
// "selectIndustry_text" (their names joined by ",").
public class DiscoverySupplyDemandSelectIndustryActivity extends BaseActivity {
	private TextView title, detils;
	private ImageView back;
	private ListView list;
	private List<DiscoverySupplyDemandIndustryModel> industryModels = new ArrayList<DiscoverySupplyDemandIndustryModel>();
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discoverysupplydemandselectindustryactivity);
		title = (TextView) findViewById(R.id.title);
		detils = (TextView) findViewById(R.id.detils);
		back = (ImageView) findViewById(R.id.back_img);
		list = (ListView) findViewById(R.id.list);
		title.setText("选择行业");
		detils.setText("完成");
		detils.setVisibility(View.VISIBLE);
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_multiple_choice, names);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(adapter);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		detils.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two buffers grow together; a separator goes into both whenever ids already
				// holds an entry.
				StringBuffer ids = new StringBuffer();
				StringBuffer texts = new StringBuffer();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < industryModels.size(); i++) {
					if (checked.get(i)) {
						// Example: rows 0 and 2 checked with ids 3 and 7 give "3,7"; the first
						// append adds no comma because ids is still empty.
						if (ids.length() > 0) {
							ids.append(",");
							texts.append(",");
						}
						ids.append(industryModels.get(i).getIndustryId());
						texts.append(industryModels.get(i).getIndustryName());
					}
				}
				Intent intent = new Intent();
				// With nothing checked, both extras are empty strings and are still returned with
				// RESULT_OK.
				intent.putExtra("selectIndustry", ids.toString());
				intent.putExtra("selectIndustry_text", texts.toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		new IndustryListTask().execute();
	}

	class IndustryListTask extends AsyncTask<Void, Void, NetListResponse<DiscoverySupplyDemandIndustryModel>> {

		@Override
		protected NetListResponse<DiscoverySupplyDemandIndustryModel> doInBackground(Void... params) {
			NetListResponse<DiscoverySupplyDemandIndustryModel> res = null;
			try {
				res = new DiscoverySupplyDemandManager().supplyDemandIndustryList("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(NetListResponse<DiscoverySupplyDemandIndustryModel> result) {
			// A null result from a thrown request leaves the list empty and shows nothing;
			// confirming then returns empty extras.
			if (result != null) {
				if (result.isSuccess()) {
					industryModels.clear();
					// The models are replaced wholesale, so positions from an earlier load cannot
					// point at stale models.
					industryModels.addAll(result.getList());
					names.clear();
					for (DiscoverySupplyDemandIndustryModel model : industryModels) {
						names.add(model.getIndustryName());
					}
					// Notified after names is refilled, because the adapter reads that same list.
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			}
			super.onPostExecute(result);
		}
	}
}
