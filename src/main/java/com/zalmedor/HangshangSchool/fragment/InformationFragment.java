package com.zalmedor.HangshangSchool.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.adatper.CommonAdapter;
import com.zalmedor.HangshangSchool.adatper.ViewHolder;
import com.zalmedor.HangshangSchool.model.InformationModel;
import com.zalmedor.HangshangSchool.net.manager.ActivitsmManager;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

// The body shared by the three post tabs of MyReleaseActivity, which differ only in the information
// type they list.
public abstract class InformationFragment extends Fragment {
	private String type;
	private ListView list;
	private List<InformationModel> models = new ArrayList<InformationModel>();
	private CommonAdapter<InformationModel> adapter;

	protected InformationFragment(String type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		list = (ListView) view.findViewById(R.id.list);
		adapter = new CommonAdapter<InformationModel>(getActivity(), models, R.layout.item_release) {
			@Override
			public void convert(ViewHolder holder, InformationModel t) {
				holder.setText(R.id.title, t.getSubject());
				holder.setText(R.id.time, t.getCreateDate());
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openItem(models.get(position));
			}
		});
		new InformationListTask().execute();
		return view;
	}

	// What a tap on a row does: nothing, unless a tab overrides it.
	protected void openItem(InformationModel model) {
	}

	class InformationListTask extends AsyncTask<Void, Void, NetListResponse<InformationModel>> {

		@Override
		protected NetListResponse<InformationModel> doInBackground(Void... params) {
			NetListResponse<InformationModel> res = null;
			try {
				res = new ActivitsmManager().informationList(type, "0", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(NetListResponse<InformationModel> result) {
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
