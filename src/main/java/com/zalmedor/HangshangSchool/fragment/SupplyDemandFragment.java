/*
 * Lists the signed-in user's supply-demand records of one type, fetched by
 * DiscoverySupplyDemandManager.supplyDemandList with the user's id from Constants.userInfo. A tap
 * passes only the record id to the detail activity. A long press opens a confirmation dialog; on
 * 确定 a DeleteTask removes the record on a background thread. If the server reports success, it
 * calls reload, so the rows come from a fresh fetch and are not edited locally.
 */
package com.zalmedor.HangshangSchool.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.activity.DiscoverySupplyDemandDetailActivity;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyDemandModel;
import com.zalmedor.HangshangSchool.net.manager.DiscoverySupplyDemandManager;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

// The two supply-demand tabs of MyReleaseActivity, which differ only in the type they list; a tap
// opens the record, a long press deletes it.
public abstract class SupplyDemandFragment extends ReleaseFragment<DiscoverySupplyDemandModel> {
	private String type;

	protected SupplyDemandFragment(String type) {
		this.type = type;
	}

	@Override
	protected NetListResponse<DiscoverySupplyDemandModel> load() throws Exception {
		return new DiscoverySupplyDemandManager().supplyDemandList(type, "0", "0", Constants.userInfo.getUserId());
	}

	@Override
	protected String getTitle(DiscoverySupplyDemandModel t) {
		return t.getSupplyDemandTitle();
	}

	@Override
	protected String getTime(DiscoverySupplyDemandModel t) {
		return t.getSupplyDemandCreateDate();
	}

	@Override
	protected void openItem(DiscoverySupplyDemandModel t) {
		startActivity(new Intent(getActivity(), DiscoverySupplyDemandDetailActivity.class).putExtra("supplyDemandId", t.getsupplyDemandId()));
	}

	@Override
	protected boolean pressItem(final DiscoverySupplyDemandModel t) {
		new AlertDialog.Builder(getActivity()).setMessage("确定删除这条供需信息吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new DeleteTask().execute(t.getsupplyDemandId());
					}
				}).setNegativeButton("取消", null).show();
		// Returning true consumes the long press, so the list does not also fire a tap for the
		// same touch.
		return true;
	}

	class DeleteTask extends AsyncTask<String, Void, BaseNetResponse> {

		@Override
		protected BaseNetResponse doInBackground(String... params) {
			BaseNetResponse res = null;
			try {
				// params[0] is the record id that pressItem handed to execute.
				res = new DiscoverySupplyDemandManager().delSupplydemand(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			// A null result means the delete call threw; only the stack trace is printed and the
			// list stays as it was.
			if (result != null) {
				if (result.isSuccess()) {
					// The inherited reload fetches the whole list again, so the deleted row
					// disappears only once the server no longer returns it.
					reload();
				} else {
					ToastUtils.show(getActivity(), result.getCause());
				}
			}
			super.onPostExecute(result);
		}
	}
}
