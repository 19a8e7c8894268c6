package com.zalmedor.HangshangSchool.fragment;

// 需要我: the user's own supply records (type "1").
public class MyNeedmeFragment extends SupplyDemandFragment {

	public MyNeedmeFragment() {
		super("1");
	}
}
