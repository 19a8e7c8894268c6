package com.zalmedor.HangshangSchool.fragment;

// 我的动态: the user's activism posts (type "1").
public class MyActivismFragment extends InformationFragment {

	public MyActivismFragment() {
		super("1");
	}
}
