package com.zalmedor.HangshangSchool.fragment;

// 我的圈子: the user's circle posts (type "3").
public class MyCircleFragment extends InformationFragment {

	public MyCircleFragment() {
		super("3");
	}
}
