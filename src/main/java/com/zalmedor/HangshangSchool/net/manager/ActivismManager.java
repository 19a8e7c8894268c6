/*
 * Talks to the server's notice and information endpoints. addNotice posts a form to
 * /notice/insert.do and reports only the result and message. informationList sends a GET to
 * /information/list.do and turns the answer's itemList into InformationModel objects. Both begin
 * with initParament, which replaces the inherited request, so no parameters carry over from an
 * earlier call on the same manager. Both also send the user id from Constants.userInfo and a new
 * random UUID as sessionId.
 */
package com.zalmedor.HangshangSchool.net.manager;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.model.InformationModel;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

// Posts: notices, activism and circle.
public class ActivismManager extends BaseManager {

	// members and pics: ids and server paths joined by ",".
	public BaseNetResponse addNotice(String subject, String content, String members, String pics) throws Exception {
		super.initParament("/notice/insert.do?");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("subject", subject));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("members", members));
		nameValuePairs.add(new BasicNameValuePair("pics", pics));

		BaseNetResponse info = new BaseNetResponse();
		parse(request.callServiceDirect(nameValuePairs), info);
		return info;
	}

	// The signed-in user's posts of a type: "1" activism, "2" notice, "3" circle.
	public NetListResponse<InformationModel> informationList(String type, String pageSize, String pageNo) throws Exception {
		super.initParament("/information/list.do?");
		request.setParameter("userId", Constants.userInfo.getUserId());
		request.setParameter("type", type);
		request.setParameter("pageSize", pageSize);
		request.setParameter("pageNo", pageNo);
		request.setParameter("sessionId", UUID.randomUUID().toString());

		NetListResponse<InformationModel> info = new NetListResponse<InformationModel>();
		// parse fills success, error type and message into info; the list below is still built
		// when the result is not success.
		JSONObject json = parse(request.callServiceDirect(), info);
		List<InformationModel> informationModels = new ArrayList<InformationModel>();
		String itemList = JSONUtil.getValue(json, "itemList", "");
		// When getValue yields the empty fallback, no array is parsed and an empty list is stored,
		// so setList never receives null.
		if (itemList.length() > 0) {
			JSONArray array = new JSONArray(itemList);
			for (int i = 0; i < array.length(); i++) {
				// Each entry is cast to JSONObject, so an array element that is not an object
				// throws ClassCastException out of the method.
				JSONObject object = (JSONObject) array.get(i);
				InformationModel informationModel = new InformationModel();
				// Each key passes "" as its fallback, so the model's fields hold strings even
				// where the server omits a key.
				informationModel.setInformationId(JSONUtil.getValue(object, "informationId", ""));
				informationModel.setSubject(JSONUtil.getValue(object, "subject", ""));
				informationModel.setContent(JSONUtil.getValue(object, "content", ""));
				informationModel.setNoticePic(JSONUtil.getValue(object, "noticePic", ""));
				informationModel.setCreateDate(JSONUtil.getValue(object, "createDate", ""));
				informationModel.setUserName(JSONUtil.getValue(object, "userName", ""));
				informationModels.add(informationModel);
			}
		}
		info.setList(informationModels);
		return info;
	}
}
