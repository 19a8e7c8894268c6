/*
 * Shared base for the network managers. initParament gives each call a new NetRequest aimed at
 * Constants.DOMAIN plus a command path. parse turns the answer text into a JSONObject and copies
 * its result code and message into a BaseNetResponse.
 */
package com.zalmedor.HangshangSchool.net.manager;

import android.util.Log;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.net.NetRequest;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.utils.JSONUtil;
import com.zalmedor.HangshangSchool.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseManager {

	private static final String TAG = BaseManager.class.getSimpleName();

	protected NetRequest request;

	// A new request for Constants.DOMAIN + command.
	protected void initParament(String command) {
		request = new NetRequest();
		request.setDomain(Constants.DOMAIN);
		request.setApiMethod(command);
	}

	// Reads the answer's result and message into info and returns the answer for its other fields.
	protected JSONObject parse(String response, BaseNetResponse info) throws JSONException {
		// A leading byte-order mark is removed, since JSONObject rejects text that does not start
		// with the object.
		if (response != null && response.startsWith("\ufeff")) {
			response = response.substring(1);
		}
		Log.i(TAG, "response ========= " + StringUtil.str2Unicode(response));
		JSONObject json = new JSONObject(response);
		String result = JSONUtil.getValue(json, "result", "-1");
		info.setCause(JSONUtil.getValue(json, "message", ""));
		// Example: result "0" gives errorType 0 and success true, while "3" gives 3 and false. A
		// non-numeric result makes parseInt throw NumberFormatException.
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result) == 0);
		return json;
	}
}
