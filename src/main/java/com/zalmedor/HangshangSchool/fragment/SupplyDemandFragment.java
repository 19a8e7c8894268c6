package com.zalmedor.HangshangSchool.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.activity.DiscoverySupplyDemandDetailActivity;
import com.zalmedor.HangshangSchool.adatper.CommonAdapter;
import com.zalmedor.HangshangSchool.adatper.ViewHolder;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyDemandModel;
import com.zalmedor.HangshangSchool.net.manager.DiscoverySupplyDemandManager;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

// The body shared by the two supply-demand tabs of MyReleaseActivity, which differ only in the type
// they list; a tap opens the record.
public abstract class SupplyDemandFragment extends Fragment {
	private String type;
	private ListView list;
	private List<DiscoverySupplyDemandModel> models = new ArrayList<DiscoverySupplyDemandModel>();
	private CommonAdapter<DiscoverySupplyDemandModel> adapter;

	protected SupplyDemandFragment(String type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		list = (ListView) view.findViewById(R.id.list);
		adapter = new CommonAdapter<DiscoverySupplyDemandModel>(getActivity(), models, R.layout.item_release) {
			@Override
			public void convert(ViewHolder holder, DiscoverySupplyDemandModel t) {
				holder.setText(R.id.title, t.getSupplyDemandTitle());
				holder.setText(R.id.time, t.getSupplyDemandCreateDate());
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(getActivity(), DiscoverySupplyDemandDetailActivity.class).putExtra("supplyDemandId", models.get(position).getsupplyDemandId()));
			}
		});
		new SupplyDemandListTask().execute();
		return view;
	}

	class SupplyDemandListTask extends AsyncTask<Void, Void, NetListResponse<DiscoverySupplyDemandModel>> {

		@Override
		protected NetListResponse<DiscoverySupplyDemandModel> doInBackground(Void... params) {
			NetListResponse<DiscoverySupplyDemandModel> res = null;
			try {
				res = new DiscoverySupplyDemandManager().supplyDemandList(type, "0", "0", Constants.userInfo.getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(NetListResponse<DiscoverySupplyDemandModel> result) {
			if (result != null) {
				if (result.isSuccess()) {
					models.clear();
					models.addAll(result.getList());
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.show(getActivity(), result.getCause());
				}
			}
			super.onPostExecute(result);
		}
	}
}
