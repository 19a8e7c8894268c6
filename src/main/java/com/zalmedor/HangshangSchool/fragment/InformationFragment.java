/*
 * Lists the signed-in user's InformationModel posts of one type, fetched by
 * ActivismManager.informationList with "0" as both page size and page number. Each row shows the
 * subject and creation date.
 */
package com.zalmedor.HangshangSchool.fragment;

import com.zalmedor.HangshangSchool.model.InformationModel;
import com.zalmedor.HangshangSchool.net.manager.ActivismManager;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;

// The three post tabs of MyReleaseActivity, which differ only in the information type they list.
public abstract class InformationFragment extends ReleaseFragment<InformationModel> {
	/**
	 * Set once by the subclass constructor and sent unchanged as the request's type parameter.
	 */
	private String type;

	protected InformationFragment(String type) {
		this.type = type;
	}

	@Override
	protected NetListResponse<InformationModel> load() throws Exception {
		return new ActivismManager().informationList(type, "0", "0");
	}

	@Override
	protected String getTitle(InformationModel t) {
		return t.getSubject();
	}

	@Override
	protected String getTime(InformationModel t) {
		return t.getCreateDate();
	}
}
