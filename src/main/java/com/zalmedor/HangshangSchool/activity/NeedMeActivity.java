/*
 * Lists supply or demand entries from the server in a pull-to-refresh list, ten per page. Each row
 * shows a title, a trimmed date and a grid of industry labels. The title passed in the intent
 * labels the screen and also picks the type sent both to the server and to the add screen. Pulling
 * from the top reloads page one and replaces the list, while pulling from the bottom asks for the
 * next page and appends it. A background task fetches each page, and its result also decides
 * whether pulling up stays enabled.
 */
package com.zalmedor.HangshangSchool.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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

public class NeedMeActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private ImageButton add;
	private TextView title;
	private PullToRefreshListView list;
	/**
	 * This is the page to request next; it is reset to 1 on pull-down and raised by one on pull-up
	 * before the request starts.
	 */
	private int pageNum = 1;
	/**
	 * True when the pending response should replace the list, false when it should be appended to
	 * it.
	 */
	private boolean isDown = true;
	private CommonAdapter<DiscoverySupplyDemandModel> adapter;
	private List<DiscoverySupplyDemandModel> models = new ArrayList<DiscoverySupplyDemandModel>();
	private CommonAdapter<String> labAdapter;
	private List<String> labModels = new ArrayList<String>();
	private PullToRefreshBase.Mode CurrentMode;
	/**
	 * The request type is "2" when the title is exactly 我需要的 and "1" otherwise, including when no
	 * title was passed at all.
	 */
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.needmeactivity);
		initView();
		initData();
	}
	private void initView() {
		title = (TextView)findViewById(R.id.title);
		back = (ImageView)findViewById(R.id.back_img);
		list = (PullToRefreshListView)findViewById(R.id.list);
		add = (ImageButton)findViewById(R.id.search_btn);
	}
	private void initData() {
		setAdapter();
		title.setText(getIntent().getStringExtra("title"));
		add.setVisibility(View.VISIBLE);
		add.setImageResource(R.drawable.gxtianjia);
		if ("我需要的".equals(getIntent().getStringExtra("title"))){
			type = "2";//需求
		} else {
			type = "1";//提供
		}
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		//上下拉刷新事件
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the current date and time in abbreviated form.
				int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
				String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), flags);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					pageNum = 1;
					isDown = true;
				} else {
					pageNum = pageNum + 1;
					isDown = false;
				}
				new GetSupplyDemandListTask().execute();
			}
		});
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent oIntent = new Intent(mContext, DiscoverySupplyDemandDetailActivity.class);
				// models is indexed one below the clicked position, so the first data row's
				// position is taken to be 1.
				oIntent.putExtra("supplyDemandId", models.get(position-1).getsupplyDemandId());
				startActivity(oIntent);
			}
		});
		new GetSupplyDemandListTask().execute();
		
	}
	private void setAdapter() {
		adapter = new CommonAdapter<DiscoverySupplyDemandModel>(mContext, models, R.layout.item_need) {
	        @Override
	        public void convert(ViewHolder holder, DiscoverySupplyDemandModel t) {
	        	holder.setText(R.id.title, t.getSupplyDemandTitle());
	        	// Keeps the first 16 characters of the creation date, so the date string must be
	        	// at least that long.
	        	holder.setText(R.id.time, t.getSupplyDemandCreateDate().substring(0, 16));
	        	// Industry names arrive comma-separated: "a,b" gives two labels, and an empty
	        	// string gives one empty label.
	        	String[] item = t.getIndustryName().split(",");
	        	// Each row gets its own label list, so a later row cannot change an earlier row's
	        	// labels.
	        	labModels = new ArrayList<String>();
	            for (int i=0;i<item.length;i++) {
	            	labModels.add(item[i]);
	            }
	            labAdapter = new CommonAdapter<String>(mContext, labModels , R.layout.item_needlab) {
	                @Override
	                public void convert(ViewHolder holder, String t) {
	                	holder.setText(R.id.labName, t);
	                }
	            };
	            GridView labView = (GridView) holder.getView(R.id.labView);
	            labView.setAdapter(labAdapter);
	        }
		};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.search_btn:
			// The type is worked out again from the title before the add screen opens, and that
			// screen receives it as the "type" extra.
			if ("我需要的".equals(getIntent().getStringExtra("title"))){
				type = "2";//需求
			} else {
				type = "1";//提供
			}
			startActivity(new Intent(mContext, DiscoverySupplyDemandAddActivity.class).putExtra("type", type));
			break;
		}
		
	}
	/**
	 * 获取需求列表参数
	 */
	class GetSupplyDemandListTask extends AsyncTask<Void, Void, NetListResponse<DiscoverySupplyDemandModel>>{

		@Override
		protected NetListResponse<DiscoverySupplyDemandModel> doInBackground(Void... params) {
			NetListResponse<DiscoverySupplyDemandModel> response = null;
			try {
				// Asks for ten items of the current type from page pageNum; this ten matches the
				// size check in onPostExecute.
				response = new DiscoverySupplyDemandManager().supplyDemandList(type, "10", pageNum + "", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetListResponse<DiscoverySupplyDemandModel> result) {
			closeProgressDialog();
			// The pull ends whatever the answer. A null or failed response leaves the current list
			// unchanged.
			list.onRefreshComplete();
			if (result != null) {
				if (result.isSuccess()) {
					List<DiscoverySupplyDemandModel> data = result.getList();
					if (isDown){//下拉
						models.clear();
						models.addAll(data);
					} else {//上拉
						models.addAll(data);
					}
					adapter.notifyDataSetChanged();
					//判断list的mode是PULL_FROM_START还是BOTH
					if (models.size() < 10){
						// Fewer than ten items in total means there is no further page to pull
						// for, so only pull-down stays on. For example, a first page of 7 items
						// leaves PULL_FROM_START, while a full first page of 10 enables BOTH.
						list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						list.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}
			}
			super.onPostExecute(result);
		}
		
	}
}
