/*
 * Loads the member list in the background and shows one checkable row per member name; on confirm
 * it writes the checked members' ids to the shared Constants.checkMembers list. members and names
 * stay index-aligned, so position i in the ListView is members.get(i), and both the confirm
 * handler and the re-check loop rely on that. A failed response shows the server's cause and
 * leaves the list as it was.
 */
package com.zalmedor.HangshangSchool.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.model.UserInfo;
import com.zalmedor.HangshangSchool.net.manager.UserInfoManager;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

// Member picker: "确定" puts the checked ids into Constants.checkMembers and returns result code 2
// (TaskNewAdd's EXECUTOR_RES).
public class CheckMemberActivity extends BaseActivity {
	private TextView title, detils;
	private ImageView back;
	private ListView list;
	private List<UserInfo> members = new ArrayList<UserInfo>();
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkmemberactivity);
		title = (TextView) findViewById(R.id.title);
		detils = (TextView) findViewById(R.id.detils);
		back = (ImageView) findViewById(R.id.back_img);
		list = (ListView) findViewById(R.id.list);
		title.setText("选择成员");
		detils.setText("确定");
		detils.setVisibility(View.VISIBLE);
		// The adapter holds the names list itself, so refilling names and then calling
		// notifyDataSetChanged updates the rows.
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
				List<String> ids = new ArrayList<String>();
				// Positions map to members by index; a position that was never checked reads false
				// from the sparse array.
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < members.size(); i++) {
					if (checked.get(i)) {
						ids.add(members.get(i).getUserId());
					}
				}
				// The shared list is cleared and refilled in place rather than reassigned, so
				// every holder of it sees the new picks; confirming with nothing checked leaves it
				// empty.
				Constants.checkMembers.clear();
				Constants.checkMembers.addAll(ids);
				setResult(2);
				finish();
			}
		});
		new MemberListTask().execute();
	}

	class MemberListTask extends AsyncTask<Void, Void, NetListResponse<UserInfo>> {

		@Override
		protected NetListResponse<UserInfo> doInBackground(Void... params) {
			NetListResponse<UserInfo> res = null;
			try {
				res = new UserInfoManager().memberList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(NetListResponse<UserInfo> result) {
			// A null result means the request threw, so the list stays empty and no message is
			// shown.
			if (result != null) {
				if (result.isSuccess()) {
					members.clear();
					members.addAll(result.getList());
					names.clear();
					for (UserInfo member : members) {
						names.add(member.getTrueName());
					}
					adapter.notifyDataSetChanged();
					// Members picked before stay checked.
					for (int i = 0; i < members.size(); i++) {
						// setItemChecked is called for every row, false included, so after each
						// load exactly the rows whose ids are in the shared list are checked.
						list.setItemChecked(i, Constants.checkMembers.contains(members.get(i).getUserId()));
					}
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			}
			super.onPostExecute(result);
		}
	}
}
