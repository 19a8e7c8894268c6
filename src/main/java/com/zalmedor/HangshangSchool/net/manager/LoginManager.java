/*
 * Signs a user in and changes the signed-in user's password, each as one blocking call that throws
 * on failure. Each method first calls initParament with its endpoint path, then sends a list of
 * form pairs through request.callServiceDirect and hands the reply to parse together with the
 * answer object it returns.
 */
package com.zalmedor.HangshangSchool.net.manager;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.model.UserInfo;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.net.model.LoginResponse;
import com.zalmedor.HangshangSchool.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// Sign-in and password change.
public class LoginManager extends BaseManager {

	// The UserInfo goes into commobj; the sign-in screen keeps it in Constants.userInfo.
	public LoginResponse login(String phone, String password) throws Exception {
		// Called before request is used, with the path of this endpoint.
		super.initParament("/user/login.do?");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// A fresh random sessionId on every call; nothing ties it to an earlier request.
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("password", password));

		LoginResponse info = new LoginResponse();
		// The JSON object from parse is read below even when sign-in failed; absent or null fields
		// become empty strings.
		JSONObject json = parse(request.callServiceDirect(nameValuePairs), info);
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(JSONUtil.getValue(json, "userId", ""));
		userInfo.setTrueName(JSONUtil.getValue(json, "trueName", ""));
		userInfo.setUserPic(JSONUtil.getValue(json, "userPic", ""));
		userInfo.setPositionName(JSONUtil.getValue(json, "positionName", ""));
		info.setCommobj(userInfo);
		return info;
	}

	// The cause is the server's message, shown on success as well.
	public LoginResponse modifyPwd(String oldPwd, String newPwd) throws Exception {
		super.initParament("/user/modifypwd.do?");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		// Needs a signed-in user: if Constants.userInfo is null this throws before anything is
		// sent.
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("oldPwd", oldPwd));
		nameValuePairs.add(new BasicNameValuePair("newPwd", newPwd));

		LoginResponse info = new LoginResponse();
		// The returned JSON is not read; only what parse put into info reaches the caller.
		parse(request.callServiceDirect(nameValuePairs), info);
		return info;
	}
}
