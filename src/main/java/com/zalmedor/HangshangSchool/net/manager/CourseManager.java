/*
 * Course endpoints; each call rebuilds the inherited request with initParament and sends a new
 * random UUID as sessionId. courseDetail and courseMoreList use GET with query parameters.
 * addReview, applyAudit and signIn POST a form and return only the parsed result and message.
 * courseDetail reads the course fields from the top level of the answer into one CourseModel,
 * stored as the response's commobj. courseMoreList turns each itemList entry into its own
 * CourseModel.
 */
package com.zalmedor.HangshangSchool.net.manager;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.net.model.CourseModel;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

// A course, its classroom experiences, audit applications and sign-in.
public class CourseManager extends BaseManager {

	/**
	 * For courseId "5" the GET asks for Constants.DOMAIN + "/course/info.do?courseId=5&userId="
	 * followed by the user's id, then "&sessionId=" and a new UUID. This works because the path
	 * already ends in "?" and encode joins pairs with "&".
	 */
	public BaseNetResponse courseDetail(String courseId) throws Exception {
		super.initParament("/course/info.do?");
		request.setParameter("courseId", courseId);
		request.setParameter("userId", Constants.userInfo.getUserId());
		request.setParameter("sessionId", UUID.randomUUID().toString());

		BaseNetResponse info = new BaseNetResponse();
		// The CourseModel is built and set on info even when parse reports failure; fields then
		// hold whatever fallback getValue returns, "" as passed here.
		JSONObject json = parse(request.callServiceDirect(), info);
		CourseModel courseModel = new CourseModel();
		courseModel.setCourseId(JSONUtil.getValue(json, "courseId", ""));
		courseModel.setCourseTitle(JSONUtil.getValue(json, "courseTitle", ""));
		courseModel.setCourseTeacher(JSONUtil.getValue(json, "courseTeacher", ""));
		courseModel.setCoursePic(JSONUtil.getValue(json, "coursePic", ""));
		courseModel.setStartDate(JSONUtil.getValue(json, "startDate", ""));
		courseModel.setEndDate(JSONUtil.getValue(json, "endDate", ""));
		courseModel.setCourseAddr(JSONUtil.getValue(json, "courseAddr", ""));
		courseModel.setCourseInfoUrl(JSONUtil.getValue(json, "courseInfoUrl", ""));
		courseModel.setEvalFlag(JSONUtil.getValue(json, "evalFlag", ""));
		courseModel.setEvalUserCount(JSONUtil.getValue(json, "evalUserCount", ""));
		courseModel.setEvalUserNames(JSONUtil.getValue(json, "evalUserNames", ""));
		courseModel.setAuditUserCount(JSONUtil.getValue(json, "auditUserCount", ""));
		courseModel.setAuditUserNames(JSONUtil.getValue(json, "auditUserNames", ""));
		courseModel.setIsIn(JSONUtil.getValue(json, "isIn", ""));
		courseModel.setUserPic(JSONUtil.getValue(json, "userPic", ""));
		courseModel.setUserName(JSONUtil.getValue(json, "userName", ""));
		courseModel.setReviewInfo(JSONUtil.getValue(json, "reviewInfo", ""));
		info.setCommobj(courseModel);
		return info;
	}

	// One CourseModel per classroom experience: userName, userPic, createDate, reviewInfo.
	public NetListResponse<CourseModel> courseMoreList(String pageSize, String pageNo, String courseId) throws Exception {
		// Unlike the other calls in this class, no userId is sent; the list is chosen by courseId
		// and the paging values alone.
		super.initParament("/course/review/list.do?");
		request.setParameter("pageSize", pageSize);
		request.setParameter("pageNo", pageNo);
		request.setParameter("courseId", courseId);
		request.setParameter("sessionId", UUID.randomUUID().toString());

		NetListResponse<CourseModel> info = new NetListResponse<CourseModel>();
		JSONObject json = parse(request.callServiceDirect(), info);
		List<CourseModel> courseModels = new ArrayList<CourseModel>();
		String itemList = JSONUtil.getValue(json, "itemList", "");
		// An absent or empty itemList gives an empty list, never null, so callers can iterate it
		// directly.
		if (itemList.length() > 0) {
			JSONArray array = new JSONArray(itemList);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.get(i);
				CourseModel courseModel = new CourseModel();
				courseModel.setUserName(JSONUtil.getValue(object, "userName", ""));
				courseModel.setUserPic(JSONUtil.getValue(object, "userPic", ""));
				courseModel.setCreateDate(JSONUtil.getValue(object, "createDate", ""));
				courseModel.setReviewInfo(JSONUtil.getValue(object, "reviewInfo", ""));
				courseModels.add(courseModel);
			}
		}
		info.setList(courseModels);
		return info;
	}

	public BaseNetResponse addReview(String courseId, String reviewInfo) throws Exception {
		super.initParament("/course/review/insert.do?");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("courseId", courseId));
		// userId comes from Constants.userInfo, which must be non-null or this line throws
		// NullPointerException before any request is sent.
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("reviewInfo", reviewInfo));

		BaseNetResponse info = new BaseNetResponse();
		parse(request.callServiceDirect(nameValuePairs), info);
		return info;
	}

	public BaseNetResponse applyAudit(String courseId, String content) throws Exception {
		super.initParament("/course/audit/insert.do?");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// These pairs, in this order, form the POST body; nothing set through setParameter is sent
		// with it.
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("courseId", courseId));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("content", content));

		BaseNetResponse info = new BaseNetResponse();
		parse(request.callServiceDirect(nameValuePairs), info);
		return info;
	}

	/**
	 * Sign-in posts only sessionId, courseId and userId, and reads nothing from the answer beyond
	 * result and message.
	 */
	public BaseNetResponse signIn(String courseId) throws Exception {
		super.initParament("/course/sign.do?");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("courseId", courseId));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));

		BaseNetResponse info = new BaseNetResponse();
		parse(request.callServiceDirect(nameValuePairs), info);
		return info;
	}
}
