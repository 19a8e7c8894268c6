package com.zalmedor.HangshangSchool.fragment;

// 我的需求: the user's own demand records (type "2").
public class MyNeedFragment extends SupplyDemandFragment {

	public MyNeedFragment() {
		super("2");
	}
}
