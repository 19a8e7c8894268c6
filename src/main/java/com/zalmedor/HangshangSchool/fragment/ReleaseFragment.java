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
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

// The body shared by the six tabs of MyReleaseActivity: a list of the user's own items, loaded once
// when the tab's view is made. A tab says what it loads, how a row reads and what a tap or a long
// press does.
public abstract class ReleaseFragment<T> extends Fragment {
	private ListView list;
	private List<T> models = new ArrayList<T>();
	private CommonAdapter<T> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		list = (ListView) view.findViewById(R.id.list);
		adapter = new CommonAdapter<T>(getActivity(), models, R.layout.item_release) {
			@Override
			public void convert(ViewHolder holder, T t) {
				holder.setText(R.id.title, getTitle(t));
				holder.setText(R.id.time, getTime(t));
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openItem(models.get(position));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return pressItem(models.get(position));
			}
		});
		reload();
		return view;
	}

	protected abstract NetListResponse<T> load() throws Exception;

	protected abstract String getTitle(T t);

	protected abstract String getTime(T t);

	// What a tap on a row does: nothing, unless a tab overrides it.
	protected void openItem(T t) {
	}

	// What a long press on a row does: nothing (false), unless a tab overrides it.
	protected boolean pressItem(T t) {
		return false;
	}

	// Loads the list again, replacing the rows shown.
	protected void reload() {
		new ReleaseListTask().execute();
	}

	class ReleaseListTask extends AsyncTask<Void, Void, NetListResponse<T>> {

		@Override
		protected NetListResponse<T> doInBackground(Void... params) {
			NetListResponse<T> res = null;
			try {
				res = load();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(NetListResponse<T> result) {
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
