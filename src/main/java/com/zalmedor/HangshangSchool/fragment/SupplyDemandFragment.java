package com.zalmedor.HangshangSchool.fragment;

import android.content.Intent;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.activity.DiscoverySupplyDemandDetailActivity;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyDemandModel;
import com.zalmedor.HangshangSchool.net.manager.DiscoverySupplyDemandManager;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;

// The two supply-demand tabs of MyReleaseActivity, which differ only in the type they list; a tap
// opens the record.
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
}
