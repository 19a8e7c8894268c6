/*
 * Reads and writes comments on a target, sends feedback and lists members, each as one blocking
 * server call that throws on failure. Except sendComment, which forwards to another manager, each
 * method starts with initParament for its path, adds a random sessionId, calls the server and lets
 * parse fill the answer before copying fields from the returned JSON into model objects. The read
 * calls add values with request.setParameter and call callServiceDirect() with no arguments.
 * buildOpinion instead passes a list of form pairs. sendComment and buildOpinion read the current
 * user from Constants.userInfo, so they need a signed-in user.
 */
package com.zalmedor.HangshangSchool.net.manager;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.model.CommentModel;
import com.zalmedor.HangshangSchool.model.UserInfo;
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

// Comments on a target, the opinion form and the member list.
public class UserInfoManager extends BaseManager {

	// The target itself (type "2": a notice): its author and text.
	public BaseNetResponse commentDetail(String targetId, String type) throws Exception {
		super.initParament("/comment/info.do?");
		request.setParameter("targetId", targetId);
		request.setParameter("type", type);
		request.setParameter("sessionId", UUID.randomUUID().toString());

		BaseNetResponse info = new BaseNetResponse();
		// commobj becomes a CommentModel with only these four fields copied from the reply.
		JSONObject json = parse(request.callServiceDirect(), info);
		CommentModel commentModel = new CommentModel();
		commentModel.setUserId(JSONUtil.getValue(json, "userId", ""));
		commentModel.setUserName(JSONUtil.getValue(json, "userName", ""));
		commentModel.setCreateDate(JSONUtil.getValue(json, "createDate", ""));
		commentModel.setContent(JSONUtil.getValue(json, "content", ""));
		info.setCommobj(commentModel);
		return info;
	}

	/**
	 * pageSize and pageNo are passed on as text, without checks.
	 */
	public NetListResponse<CommentModel> commentList(String targetId, String pageSize, String pageNo, String type) throws Exception {
		super.initParament("/comment/list.do?");
		request.setParameter("targetId", targetId);
		request.setParameter("type", type);
		request.setParameter("pageSize", pageSize);
		request.setParameter("pageNo", pageNo);
		request.setParameter("sessionId", UUID.randomUUID().toString());

		NetListResponse<CommentModel> info = new NetListResponse<CommentModel>();
		JSONObject json = parse(request.callServiceDirect(), info);
		List<CommentModel> commentModels = new ArrayList<CommentModel>();
		// JSONUtil hands the array back as its JSON text, which is parsed again below; an absent
		// or null itemList gives "" and so an empty list.
		String itemList = JSONUtil.getValue(json, "itemList", "");
		if (itemList.length() > 0) {
			JSONArray array = new JSONArray(itemList);
			for (int i = 0; i < array.length(); i++) {
				// Each element must be a JSON object; any other element makes this cast throw.
				JSONObject object = (JSONObject) array.get(i);
				CommentModel commentModel = new CommentModel();
				// Rows here fill userAName, while commentDetail fills userName.
				commentModel.setUserAName(JSONUtil.getValue(object, "userAName", ""));
				commentModel.setUserPic(JSONUtil.getValue(object, "userPic", ""));
				commentModel.setContent(JSONUtil.getValue(object, "content", ""));
				commentModel.setCreateDate(JSONUtil.getValue(object, "createDate", ""));
				commentModels.add(commentModel);
			}
		}
		// Set even when no items came, so callers get an empty list rather than null.
		info.setList(commentModels);
		return info;
	}

	// Written by the signed-in user.
	public BaseNetResponse sendComment(String targetId, String userBId, String commentType, String type, String content) throws Exception {
		// Forwarded with the signed-in user's id as the first argument; with no user signed in
		// this throws before any request.
		return new DiscoverySupplyDemandManager().addComment(Constants.userInfo.getUserId(), targetId, userBId, commentType, content, type);
	}

	public BaseNetResponse buildOpinion(String content, String email) throws Exception {
		super.initParament("/opinion/insert.do?");
		// Sent as form pairs rather than through setParameter; content and email go as given, with
		// no length or format check here.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("email", email));

		BaseNetResponse info = new BaseNetResponse();
		parse(request.callServiceDirect(nameValuePairs), info);
		return info;
	}

	public NetListResponse<UserInfo> memberList() throws Exception {
		super.initParament("/user/list.do?");
		// Only a sessionId is sent; the member list has no paging arguments.
		request.setParameter("sessionId", UUID.randomUUID().toString());

		NetListResponse<UserInfo> info = new NetListResponse<UserInfo>();
		JSONObject json = parse(request.callServiceDirect(), info);
		List<UserInfo> userInfos = new ArrayList<UserInfo>();
		String itemList = JSONUtil.getValue(json, "itemList", "");
		if (itemList.length() > 0) {
			JSONArray array = new JSONArray(itemList);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.get(i);
				UserInfo userInfo = new UserInfo();
				// Only userId and trueName are read for each member.
				userInfo.setUserId(JSONUtil.getValue(object, "userId", ""));
				userInfo.setTrueName(JSONUtil.getValue(object, "trueName", ""));
				userInfos.add(userInfo);
			}
		}
		info.setList(userInfos);
		return info;
	}
}
