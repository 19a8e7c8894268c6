/*
 * Lists supply-and-demand posts from the server in a pull-to-refresh list, reloading on every
 * resume and every pull. GetSupplyDemandListTask fetches in the background. On the UI thread it
 * refills the models list that the adapter renders and the row click handler indexes into. It then
 * shows either the list or the empty-record panel. A row tap opens the detail screen by id, the
 * top button opens the add form with type "2", and the back image finishes the screen.
 */
package com.zalmedor.HangshangSchool.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.adatper.CommonAdapter;
import com.zalmedor.HangshangSchool.adatper.ViewHolder;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyDemandModel;
import com.zalmedor.HangshangSchool.net.manager.DiscoverySupplyDemandManager;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySupplyDemandActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView title;
	
	private PullToRefreshListView list;
	private RelativeLayout norecordRL;
	private CommonAdapter<DiscoverySupplyDemandModel> adapter;
	private ImageButton search_btn;
	
    private ImageView back;
    
    /**
     * Stays true throughout this class, so each successful load clears models before adding,
     * replacing the rows instead of appending.
     */
    private boolean isDown = true;
    
    /**
     * Handed to the adapter in setAdapter and read by the row click handler, so a tapped position
     * maps to the rows the last load put here.
     */
    private List<DiscoverySupplyDemandModel> models = new ArrayList<DiscoverySupplyDemandModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_supplydemand_activity);
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		// Runs a load on every resume, the first one included, so a post submitted from the add
		// form shows once the user comes back.
		new GetSupplyDemandListTask().execute();
		super.onResume();
	}

	private void initView(){
		title = (TextView) findViewById(R.id.title);
		search_btn = (ImageButton) findViewById(R.id.search_btn);
		norecordRL = (RelativeLayout) findViewById(R.id.supplydemand_norecord);
		back = (ImageView) findViewById(R.id.back_img);
		list = (PullToRefreshListView) findViewById(R.id.supplydemandlist);
	}
	
	private void initData(){
		// Must come before list.setAdapter below, which would otherwise receive a null adapter.
		setAdapter();
		
		title.setText("供需对接");
		search_btn.setBackground(getResources().getDrawable(R.drawable.add));
		search_btn.setVisibility(View.VISIBLE);
		search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//add
				Intent intent = new Intent(mContext, DiscoverySupplyDemandAddActivity.class);
				// The add form passes this extra on as the post type when it submits.
				intent.putExtra("type", "2");
				startActivity(intent);
			}
		});
		back.setOnClickListener(this);
		
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetSupplyDemandListTask().execute();
			}
		});
		list.setAdapter(adapter);   
		list.getRefreshableView().setDividerHeight(10);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by one for the pull-to-refresh header
				Intent oIntent = new Intent(mContext, DiscoverySupplyDemandDetailActivity.class);
				oIntent.putExtra("supplyDemandId", models.get(position - 1).getsupplyDemandId());
				startActivity(oIntent);
			}
		});
	}
	
	private void setAdapter(){
		adapter = new CommonAdapter<DiscoverySupplyDemandModel>(mContext, models, R.layout.discovery_supplydemand_record_item) {
			
			@Override
			public void convert(ViewHolder holder, DiscoverySupplyDemandModel t) {
				holder.setText(R.id.supplydemand_title, t.getSupplyDemandTitle());
				holder.setText(R.id.supplydemand_type, t.getIndustryName());
				// Type "1" gets the supply icon and "2" the demand icon; any other value sets no
				// image here.
				if(t.getSupplyDemandType().equals("1")){
					holder.setImageResource(R.id.supplydamnd_image, R.drawable.gong);
				}else if(t.getSupplyDemandType().equals("2")){
					holder.setImageResource(R.id.supplydamnd_image, R.drawable.xu);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;

		default:
			break;
		}
	}
	
	class GetSupplyDemandListTask extends AsyncTask<Void, Void, NetListResponse<DiscoverySupplyDemandModel>> {

		@Override
		protected NetListResponse<DiscoverySupplyDemandModel> doInBackground(Void... params) {
			NetListResponse<DiscoverySupplyDemandModel> result = null;
			try {
				// The arguments are fixed strings; any exception is printed and the task returns
				// null.
				result = new DiscoverySupplyDemandManager().supplyDemandList("2","0","0","0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(NetListResponse<DiscoverySupplyDemandModel> result) {
			closeProgressDialog();
			// The pull ends whatever the answer, so a failed load does not leave it spinning.
			list.onRefreshComplete();
			if (result != null) { 
				if (result.isSuccess()) {
					List<DiscoverySupplyDemandModel> m_models = result.getList();
					if(isDown)	models.clear();
					models.addAll(m_models);
					if (models.size()>0) {
						adapter.notifyDataSetChanged();
						list.setVisibility(View.VISIBLE);
						norecordRL.setVisibility(View.GONE);

						// Fewer than 10 rows allows pulling only from the top; 10 or more also
						// allows pulling from the bottom, e.g. 12 rows give BOTH. Either pull runs
						// the same full reload.
						if (models.size() < 10) {
							list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							list.setMode(PullToRefreshBase.Mode.BOTH);
						}
					} else {
						list.setVisibility(View.GONE);
						norecordRL.setVisibility(View.VISIBLE);
					}
				}else {
					list.setVisibility(View.GONE);
					norecordRL.setVisibility(View.VISIBLE);
				}
				
			}
			super.onPostExecute(result);
		}
	}

}
