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

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.activity.TaskNewAdd;
import com.zalmedor.HangshangSchool.adatper.CommonAdapter;
import com.zalmedor.HangshangSchool.adatper.ViewHolder;
import com.zalmedor.HangshangSchool.model.TaskModel;
import com.zalmedor.HangshangSchool.net.manager.AddTaskManager;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

// 我的任务: the user's tasks; a tap opens TaskNewAdd to add a subtask under the tapped one.
public class MyTaskFragment extends Fragment {
	private ListView list;
	private List<TaskModel> models = new ArrayList<TaskModel>();
	private CommonAdapter<TaskModel> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		list = (ListView) view.findViewById(R.id.list);
		adapter = new CommonAdapter<TaskModel>(getActivity(), models, R.layout.item_release) {
			@Override
			public void convert(ViewHolder holder, TaskModel t) {
				holder.setText(R.id.title, t.getTaskTitle());
				holder.setText(R.id.time, t.getEndTime());
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), TaskNewAdd.class);
				intent.putExtra("isFather", "1");
				intent.putExtra("parentTaskId", models.get(position).getTaskId());
				intent.putExtra("fatherTitle", models.get(position).getTaskTitle());
				startActivity(intent);
			}
		});
		new TaskListTask().execute();
		return view;
	}

	class TaskListTask extends AsyncTask<Void, Void, NetListResponse<TaskModel>> {

		@Override
		protected NetListResponse<TaskModel> doInBackground(Void... params) {
			NetListResponse<TaskModel> res = null;
			try {
				res = new AddTaskManager().taskList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(NetListResponse<TaskModel> result) {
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
