package com.zalmedor.HangshangSchool.net.manager;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.net.NetRequest;

public class BaseManager {

	protected NetRequest request;

	// A new request for Constants.DOMAIN + command.
	protected void initParament(String command) {
		request = new NetRequest();
		request.setDomain(Constants.DOMAIN);
		request.setApiMethod(command);
	}
}
