package com.zalmedor.HangshangSchool;

import com.zalmedor.HangshangSchool.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class Constants {

	// The server's address: the system property hsxt.domain, else the address the first commit named.
	public static final String DOMAIN = System.getProperty("hsxt.domain", "http://203.0.113.1:8078/shangxuetang");

	// The signed-in user, set by the sign-in screen.
	public static UserInfo userInfo;

	// Ids of the users picked in the member picker.
	public static List<String> checkMembers = new ArrayList<String>();
}
