/*
 * Gives the shared post list the notice type. A tap opens NoticeNewDetailActivity with the whole
 * tapped InformationModel under the extra "informationModel".
 */
package com.zalmedor.HangshangSchool.fragment;

import android.content.Intent;

import com.zalmedor.HangshangSchool.activity.NoticeNewDetailActivity;
import com.zalmedor.HangshangSchool.model.InformationModel;

// 我的公告: the user's notices (type "2"); a tap opens the notice.
public class MyNoticeFragment extends InformationFragment {

	public MyNoticeFragment() {
		super("2");
	}

	@Override
	protected void openItem(InformationModel model) {
		// The model can travel in the Intent only because InformationModel is Serializable.
		startActivity(new Intent(getActivity(), NoticeNewDetailActivity.class).putExtra("informationModel", model));
	}
}
