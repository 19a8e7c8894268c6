/*
 * Wraps the server's supply and demand, industry, praise and comment endpoints in synchronous
 * calls, each of which sends one request and turns the JSON reply string into a response object.
 * Each public method picks an endpoint path, adds a fresh random sessionId and its own fields,
 * sends the request through callServiceDirect, and passes the raw reply to a private parser. The
 * two list calls set their parameters on the request field inherited from BaseManager after
 * calling initParament. The other calls build a local NetRequest against Constants.DOMAIN and post
 * a list of name/value pairs. Every parser strips a leading byte order mark, reads "result" and
 * "message", and marks success only when result parses to 0.
 */
package com.zalmedor.HangshangSchool.net.manager;

import android.util.Log;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyCommentsModel;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyDemandDetailModel;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyDemandIndustryModel;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyDemandModel;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyPraiseModel;
import com.zalmedor.HangshangSchool.net.NetRequest;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.JSONUtil;
import com.zalmedor.HangshangSchool.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond TAG. Apart from the two list calls, each method creates its own
 * NetRequest and builds its own pair list on every call, so those calls do not share request data.
 */
public class DiscoverySupplyDemandManager extends BaseManager{

	/**
	 * Every parser logs its whole reply under this tag. The comment fields in the detail parser
	 * are logged under a separate tag instead.
	 */
	private static final String TAG = DiscoverySupplyDemandManager.class.getSimpleName();
	
	/**
	 * Asks for one page of entries filtered by supplyDemandType and userId, with pageSize and
	 * pageNo passed on as the caller's strings without being checked. The result list is empty,
	 * not null, when the reply has no itemList.
	 */
	public NetListResponse<DiscoverySupplyDemandModel> supplyDemandList(String supplyDemandType, String pageSize, String pageNo,String userId) throws Exception{
		String command = "/supplydemand/list.do?";
		// The four setParameter lines below write into the inherited request field, and they run
		// only after this call has been given the command path.
		super.initParament(command);
	
		request.setParameter("pageSize", pageSize);
		request.setParameter("pageNo", pageNo);
		request.setParameter("userId", userId);		
		request.setParameter("supplyDemandType", supplyDemandType);
		// Each call sends a new random UUID as sessionId, so no two requests from this class share
		// that value, and nothing in this class ties separate requests together.
		request.setParameter("sessionId", UUID.randomUUID().toString());
		
		// The reply is parsed as soon as it arrives. A JSONException, or a NumberFormatException
		// from a non-numeric result, passes up to the caller through throws Exception.
		NetListResponse<DiscoverySupplyDemandModel> response = supplydemandListRes(request.callServiceDirect());
		return response;
	}

	/**
	 * Builds a list response from the reply: one DiscoverySupplyDemandModel per element of
	 * itemList, plus the status taken from result and message.
	 */
	private NetListResponse<DiscoverySupplyDemandModel> supplydemandListRes(String response) throws JSONException {
		// strip a leading UTF-8 byte order mark
		if(response !=null && response.startsWith("\ufeff")){
			// substring(1) drops only that one character, so the text handed to JSONObject starts
			// with the opening brace. Left in place, the mark would stop the text parsing as a
			// JSON object.
			response = response.substring(1);
		}

		List<DiscoverySupplyDemandModel> supplydemandModels = new ArrayList<DiscoverySupplyDemandModel>();
		Log.i(TAG, "response ========= "+StringUtil.str2Unicode(response));
		JSONObject json = new JSONObject(response);
		// A missing result falls back to "-1", which later gives errorType -1 and success false. A
		// missing message becomes an empty cause.
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		JSONUtil.getValue(json, "totalCount", "");
		JSONUtil.getValue(json, "itemCount", "");
		
		
		// itemList comes back as a string and is parsed again as a JSONArray. When the key is
		// absent the default "" skips the loop, which leaves an empty list.
		String itemList = JSONUtil.getValue(json, "itemList","");
		if(itemList.length()>0){
			JSONArray array = new JSONArray(itemList);
			for (int i = 0; i < array.length(); i++) {
				// Each element must be a JSON object, or this cast throws ClassCastException and
				// parsing stops.
				JSONObject object = (JSONObject) array.get(i);
				DiscoverySupplyDemandModel supplydemandModel = new DiscoverySupplyDemandModel();
				// Any of the five fields missing from an item is stored as "" rather than null.
				String supplyDemandId = JSONUtil.getValue(object, "supplyDemandId", "");
				String supplyDemandTitle = JSONUtil.getValue(object, "supplyDemandTitle", "");
				String industryName = JSONUtil.getValue(object, "industryName", "");
				String supplyDemandType = JSONUtil.getValue(object, "supplyDemandType", "");
				String supplyDemandCreateDate = JSONUtil.getValue(object, "supplyDemandCreateDate", "");
				supplydemandModel.setsupplyDemandId(supplyDemandId);
				supplydemandModel.setSupplyDemandTitle(supplyDemandTitle);
				supplydemandModel.setIndustryName(industryName);
				supplydemandModel.setSupplyDemandType(supplyDemandType);
				supplydemandModel.setSupplyDemandCreateDate(supplyDemandCreateDate);
				
				supplydemandModels.add(supplydemandModel);
			}
		}
		NetListResponse<DiscoverySupplyDemandModel> info = new NetListResponse<DiscoverySupplyDemandModel>();
		info.setCause(cause);
 		info.setList(supplydemandModels);
		// The result string is parsed twice, once for errorType and once for success. For example,
		// "0" gives errorType 0 and success true, "3" gives 3 and false, and a missing key gives
		// -1 and false. A value such as "ok" throws NumberFormatException before info is returned.
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result)==0);
		return info;

	}

	/**
	 * Posts a new supply or demand entry. userId is read from Constants.userInfo, so that object
	 * must be set before this is called or getUserId() throws NullPointerException. images,
	 * industryIds and isLong are sent exactly as the caller built them.
	 */
	public BaseNetResponse addsupplyDemand(String supplyDemandTitle,String supplyDemandContent, String supplyDemandType, String userPhone, String images, String industryIds, String isLong) throws Exception{
		
		String command = "/supplydemand/insert.do?";
		
		// Unlike the list calls, this builds a fresh local NetRequest with the domain and path,
		// which shadows the inherited request field for the rest of the method.
		NetRequest request = new NetRequest();
		request.setDomain(Constants.DOMAIN);
		request.setApiMethod(command);

		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		nameValuePairs.add(new BasicNameValuePair("supplyDemandTitle", supplyDemandTitle));
		nameValuePairs.add(new BasicNameValuePair("supplyDemandContent", supplyDemandContent));
		nameValuePairs.add(new BasicNameValuePair("supplyDemandType", supplyDemandType));
		nameValuePairs.add(new BasicNameValuePair("userPhone", userPhone));
		nameValuePairs.add(new BasicNameValuePair("isLong", isLong));
		nameValuePairs.add(new BasicNameValuePair("images", images));
		nameValuePairs.add(new BasicNameValuePair("industryIds", industryIds));
		

		// The overload that takes the pair list sends the nine fields added above. The reply then
		// goes to a parser that reads only the status.
		BaseNetResponse response = addsupplydemandRes(request.callServiceDirect(nameValuePairs));
		return response;
	}

	/**
	 * Reports only success, errorType and cause. The reply carries no payload that is kept, so the
	 * caller gets a BaseNetResponse with no object attached.
	 */
	private BaseNetResponse addsupplydemandRes(String response) throws JSONException {
		if(response !=null && response.startsWith("\ufeff")){
			response = response.substring(1);
		}

		Log.i(TAG, "response ========= "+StringUtil.str2Unicode(response));
		JSONObject json = new JSONObject(response);
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		
		BaseNetResponse info = new BaseNetResponse();
		info.setCause(cause);
 		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result)==0);
		return info;

	
	}

	
	
	/**
	 * Fetches the industry list. Only sessionId is added to the inherited request, so the same
	 * list is requested whatever the caller passes.
	 */
	public NetListResponse<DiscoverySupplyDemandIndustryModel> supplyDemandIndustryList(String type) throws Exception{
		String command = "/supplydemand/industry/list.do?";
		super.initParament(command);
		request.setParameter("sessionId", UUID.randomUUID().toString());
		
		NetListResponse<DiscoverySupplyDemandIndustryModel> response = supplydemandIndustryListRes(request.callServiceDirect());
		return response;
	}

	/**
	 * Turns each itemList element into an id and name pair, with the same empty-list, "" default
	 * and status rules as the supply and demand list parser.
	 */
	private NetListResponse<DiscoverySupplyDemandIndustryModel> supplydemandIndustryListRes(String response) throws JSONException {
		if(response !=null && response.startsWith("\ufeff")){
			response = response.substring(1);
		}

		List<DiscoverySupplyDemandIndustryModel> supplydemandModels = new ArrayList<DiscoverySupplyDemandIndustryModel>();
		Log.i(TAG, "response ========= "+StringUtil.str2Unicode(response));
		JSONObject json = new JSONObject(response);
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		JSONUtil.getValue(json, "totalCount", "");
		JSONUtil.getValue(json, "itemCount", "");
		
		String itemList = JSONUtil.getValue(json, "itemList","");
		if(itemList.length()>0){
			JSONArray array = new JSONArray(itemList);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.get(i);
				DiscoverySupplyDemandIndustryModel supplydemandindustryModel = new DiscoverySupplyDemandIndustryModel();
				String industryId = JSONUtil.getValue(object, "industryId", "");
				String industryName = JSONUtil.getValue(object, "industryName", "");
				supplydemandindustryModel.setIndustryId(industryId);
				supplydemandindustryModel.setIndustryName(industryName);
				supplydemandModels.add(supplydemandindustryModel);
			}
		}
		NetListResponse<DiscoverySupplyDemandIndustryModel> info = new NetListResponse<DiscoverySupplyDemandIndustryModel>();
		info.setCause(cause);
 		info.setList(supplydemandModels);
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result)==0);
		return info;

	
	}

	/**
	 * Loads one entry by id, together with the current user's id from Constants.userInfo, which
	 * must already be set. The caller gets the parsed detail through getCommobj and has to cast it
	 * to DiscoverySupplyDemandDetailModel.
	 */
	public BaseNetResponse getsupplyDemandDetail(String mSupplyDemandId) throws Exception {
		
		String command = "/supplydemand/info.do?";
		
		NetRequest request = new NetRequest();
		request.setDomain(Constants.DOMAIN);
		request.setApiMethod(command);

		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("supplyDemandId", mSupplyDemandId));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		
	
		BaseNetResponse response = getsupplydemandDetailRes(request.callServiceDirect(nameValuePairs));
		return response;
	
	}

	/**
	 * Fills a single detail model from fields at the top level of the reply, then adds the nested
	 * praiseList and commentList arrays.
	 */
	private BaseNetResponse getsupplydemandDetailRes(String response) throws JSONException {
		if(response !=null && response.startsWith("\ufeff")){
			response = response.substring(1);
		}
		
		// The model is created before anything is parsed and is attached to the response
		// unconditionally. A reply with a non-zero result still yields a non-null detail, with ""
		// in every field the reply lacks.
		DiscoverySupplyDemandDetailModel supplyDemandDetailModel = new DiscoverySupplyDemandDetailModel();
		
		Log.i(TAG, "response ========= "+StringUtil.str2Unicode(response));
		JSONObject json = new JSONObject(response);
		
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		
		String userPic = JSONUtil.getValue(json, "userPic", "");
		String phone = JSONUtil.getValue(json, "userPhone", "");
		String createUserName = JSONUtil.getValue(json, "createUserName", "");
		String positionName = JSONUtil.getValue(json,"positionName","");
		String supplyDemandTitle = JSONUtil.getValue(json,"supplyDemandTitle","");
		String industryName = JSONUtil.getValue(json,"industryName","");
		String supplyDemandContent = JSONUtil.getValue(json,"supplyDemandContent","");
		String supplyDemandType = JSONUtil.getValue(json,"supplyDemandType","");
		String supplyDemandCreateDate = JSONUtil.getValue(json,"supplyDemandCreateDate","");
		String isPraise = JSONUtil.getValue(json,"isPraise","");
		
		// images is stored unchanged as the picture path. isPraise and isLong stay as the raw
		// strings from the reply.
		String images = JSONUtil.getValue(json,"images","");
		String isLong = JSONUtil.getValue(json,"isLong","");
		
		
		
		
		supplyDemandDetailModel.setUserPic(userPic);
		supplyDemandDetailModel.setUserPhone(phone);
		supplyDemandDetailModel.setCreateUserName(createUserName);
		supplyDemandDetailModel.setPositionName(positionName);
		supplyDemandDetailModel.setSupplyDemandTitle(supplyDemandTitle);
		supplyDemandDetailModel.setIndustryName(industryName);
		supplyDemandDetailModel.setSupplyDemandContent(supplyDemandContent);
		supplyDemandDetailModel.setSupplyDemandCreateDate(supplyDemandCreateDate);
		supplyDemandDetailModel.setSupplyDemandType(supplyDemandType);
		supplyDemandDetailModel.setIsPraise(isPraise);
		supplyDemandDetailModel.setPicPath(images);
		supplyDemandDetailModel.setIsLong(isLong);
		
		
		List<DiscoverySupplyPraiseModel> supplyPraiseModels = new ArrayList<DiscoverySupplyPraiseModel>();
		// Each praise entry keeps only nodeId and trueName. A missing praiseList gives an empty
		// list, and each element must be a JSON object, just as in the item lists.
		String praiseList = JSONUtil.getValue(json, "praiseList","");
		if(praiseList.length()>0){
			JSONArray array = new JSONArray(praiseList);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.get(i);
				DiscoverySupplyPraiseModel supplyPraiseModel = new DiscoverySupplyPraiseModel();
				String nodeId = JSONUtil.getValue(object, "nodeId", "");
				String trueName = JSONUtil.getValue(object, "trueName", "");
				
				supplyPraiseModel.setNodeId(nodeId);
				supplyPraiseModel.setTrueName(trueName);
				
				supplyPraiseModels.add(supplyPraiseModel);
			}
		}
		supplyDemandDetailModel.setPraiseModels(supplyPraiseModels);
		
		
		List<DiscoverySupplyCommentsModel> supplyCommentsModels = new ArrayList<DiscoverySupplyCommentsModel>();
		// Comments are kept in the order the reply lists them, with seven string fields each. A
		// missing commentList gives an empty list.
		String commentList = JSONUtil.getValue(json, "commentList","");
		if(commentList.length()>0){
			JSONArray array = new JSONArray(commentList);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.get(i);
				DiscoverySupplyCommentsModel supplyCommentsModel = new DiscoverySupplyCommentsModel();

				String supplyDemandCommentId = JSONUtil.getValue(object, "supplyDemandCommentId", "");
				String supplyDemandParentCommentId = JSONUtil.getValue(object, "supplyDemandParentCommentId", "");
				String supplyDemandCommentContent = JSONUtil.getValue(object, "supplyDemandCommentContent", "");
				String supplyDemandCommentFromUserId = JSONUtil.getValue(object, "supplyDemandCommentFromUserId", "");
				String supplyDemandCommentFromUserName = JSONUtil.getValue(object,"supplyDemandCommentFromUserName","");
				String supplyDemandCommentToUserId = JSONUtil.getValue(object, "supplyDemandCommentToUserId", "");
				String supplyDemandCommentToUserName = JSONUtil.getValue(object, "supplyDemandCommentToUserName", "");
				
			
				supplyCommentsModel.setSupplyDemandCommentId(supplyDemandCommentId);
				supplyCommentsModel.setSupplyDemandParentCommentId(supplyDemandParentCommentId);
				supplyCommentsModel.setSupplyDemandCommentContent(supplyDemandCommentContent);
				supplyCommentsModel.setSupplyDemandCommentFromUserId(supplyDemandCommentFromUserId);
				supplyCommentsModel.setSupplyDemandCommentFromUserName(supplyDemandCommentFromUserName);
				supplyCommentsModel.setSupplyDemandCommentToUserId(supplyDemandCommentToUserId);
				supplyCommentsModel.setSupplyDemandCommentToUserName(supplyDemandCommentToUserName);
				
				
				// These seven lines write every field of each comment at error level under the tag
				// "ttt", once per comment, on top of the full reply logged earlier.
				Log.e("ttt", "~~~~~~~~~~~~~~~~~~~~~~~~supplyDemandCommentId="+supplyDemandCommentId);
				Log.e("ttt", "~~~~~~~~~~~~~~~~~~~~~~~~supplyDemandParentCommentId="+supplyDemandParentCommentId);
				Log.e("ttt", "~~~~~~~~~~~~~~~~~~~~~~~~supplyDemandCommentContent="+supplyDemandCommentContent);
				Log.e("ttt", "~~~~~~~~~~~~~~~~~~~~~~~~supplyDemandCommentFromUserId="+supplyDemandCommentFromUserId);
				Log.e("ttt", "~~~~~~~~~~~~~~~~~~~~~~~~supplyDemandCommentFromUserName="+supplyDemandCommentFromUserName);
				Log.e("ttt", "~~~~~~~~~~~~~~~~~~~~~~~~supplyDemandCommentToUserId="+supplyDemandCommentToUserId);
				Log.e("ttt", "~~~~~~~~~~~~~~~~~~~~~~~~supplyDemandCommentToUserName="+supplyDemandCommentToUserName);
				
				
				
				supplyCommentsModels.add(supplyCommentsModel);
			}
			
		
		}
		supplyDemandDetailModel.setCommentsModels(supplyCommentsModels);
	
		BaseNetResponse info = new BaseNetResponse();
		info.setCause(cause);
		// The detail model rides on the generic response object, so success and errorType have to
		// be checked before its fields are trusted.
		info.setCommobj(supplyDemandDetailModel);
		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result)==0);
		return info;

	}

	/**
	 * Adds a praise to the node given by praisenodeId and type, as the user in Constants.userInfo,
	 * which must be set. It sends the same four fields as cancelPraise and differs only in the
	 * path.
	 */
	public BaseNetResponse addPraise(String praisenodeId, String type) throws Exception {
		
		String command = "/praise/addpraise.do?";
		
		NetRequest request = new NetRequest();
		request.setDomain(Constants.DOMAIN);
		request.setApiMethod(command);

		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("nodeId", praisenodeId));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		
		
	
		BaseNetResponse response = addPraiseRes(request.callServiceDirect(nameValuePairs));
		return response;
	}

	/**
	 * Reads only the status. For example, result "0" means the praise was accepted, and anything
	 * else leaves success false with the server's message in cause.
	 */
	private BaseNetResponse addPraiseRes(String response) throws JSONException {
		if(response !=null && response.startsWith("\ufeff")){
			response = response.substring(1);
		}

		Log.i(TAG, "response ========= "+StringUtil.str2Unicode(response));
		JSONObject json = new JSONObject(response);
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		
		BaseNetResponse info = new BaseNetResponse();
		info.setCause(cause);
 		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result)==0);
		return info;

	
	}
	
	
	
	/**
	 * Removes a praise by sending the same nodeId, type and userId fields that addPraise sends,
	 * but to the delete path.
	 */
	public BaseNetResponse cancelPraise(String praisenodeId, String type) throws Exception {
		String command = "/praise/del.do?";
		
		NetRequest request = new NetRequest();
		request.setDomain(Constants.DOMAIN);
		request.setApiMethod(command);

		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("nodeId", praisenodeId));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		
		
		BaseNetResponse response = cancelPraiseRes(request.callServiceDirect(nameValuePairs));
		return response;
	}

	/**
	 * Same status-only parsing as the other write calls, with missing result giving -1 and a
	 * non-numeric result throwing.
	 */
	private BaseNetResponse cancelPraiseRes(String response) throws JSONException {
		if(response !=null && response.startsWith("\ufeff")){
			response = response.substring(1);
		}

		Log.i(TAG, "response ========= "+StringUtil.str2Unicode(response));
		JSONObject json = new JSONObject(response);
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		
		BaseNetResponse info = new BaseNetResponse();
		info.setCause(cause);
 		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result)==0);
		return info;

	}



	/**
	 * Deletes one comment by id on behalf of the user in Constants.userInfo. The path has no
	 * supplydemand segment, unlike the comment insert in addComments.
	 */
	public BaseNetResponse cancelComment(String commentId) throws Exception {
		String command = "/comment/del.do?";
		
		NetRequest request = new NetRequest();
		request.setDomain(Constants.DOMAIN);
		request.setApiMethod(command);

		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("commentId", commentId));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		
		
		BaseNetResponse response = cancelCommentRes(request.callServiceDirect(nameValuePairs));
		return response;
	}

	/**
	 * Status-only parser, so a caller that needs the comment list refreshed must request the
	 * detail again.
	 */
	private BaseNetResponse cancelCommentRes(String response) throws JSONException {
		if(response !=null && response.startsWith("\ufeff")){
			response = response.substring(1);
		}

		Log.i(TAG, "response ========= "+StringUtil.str2Unicode(response));
		JSONObject json = new JSONObject(response);
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		
		BaseNetResponse info = new BaseNetResponse();
		info.setCause(cause);
 		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result)==0);
		return info;

	}


	/**
	 * Adds a comment or a reply to an entry. Unlike most calls here, it never reads
	 * Constants.userInfo: both the sender and recipient ids, and the parent comment id, come from
	 * the caller and are sent as given.
	 */
	public BaseNetResponse addComments(String supplyDemandParentCommentId,String supplyDemandId, String supplyDemandCommentFromUserId, String supplyDemandCommentToUserId, String supplyDemandCommentContent) throws Exception {
		String command = "/supplydemand/comment/insert.do?";
		
		NetRequest request = new NetRequest();
		request.setDomain(Constants.DOMAIN);
		request.setApiMethod(command);

		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("supplyDemandParentCommentId", supplyDemandParentCommentId));
		nameValuePairs.add(new BasicNameValuePair("supplyDemandId", supplyDemandId));
		nameValuePairs.add(new BasicNameValuePair("supplyDemandCommentFromUserId", supplyDemandCommentFromUserId));
		nameValuePairs.add(new BasicNameValuePair("supplyDemandCommentToUserId", supplyDemandCommentToUserId));
		nameValuePairs.add(new BasicNameValuePair("supplyDemandCommentContent", supplyDemandCommentContent));
		
		
		BaseNetResponse response = addCommentsRes(request.callServiceDirect(nameValuePairs));
		return response;
	}

	/**
	 * Reads result and message only. The new comment's id is not taken from the reply, so the
	 * caller gets no handle to it from this response.
	 */
	private BaseNetResponse addCommentsRes(String response) throws JSONException {
		if(response !=null && response.startsWith("\ufeff")){
			response = response.substring(1);
		}

		Log.i(TAG, "response ========= "+StringUtil.str2Unicode(response));
		JSONObject json = new JSONObject(response);
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		
		BaseNetResponse info = new BaseNetResponse();
		info.setCause(cause);
 		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result)==0);
		return info;

	}
	
	
	/**
	 * Posts to a general comment path with every user id, the target and both type fields supplied
	 * by the caller. Here too no value is taken from Constants.userInfo.
	 */
	public BaseNetResponse addComment(String userAId,String targetId, String userBId, String commentType, String content,String type) throws Exception {
		String command = "/comment/addcomment.do?";
		
		NetRequest request = new NetRequest();
		request.setDomain(Constants.DOMAIN);
		request.setApiMethod(command);

		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("userAId", userAId));
		nameValuePairs.add(new BasicNameValuePair("targetId", targetId));
		nameValuePairs.add(new BasicNameValuePair("userBId", userBId));
		nameValuePairs.add(new BasicNameValuePair("commentType", commentType));
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("type", type));
	
		BaseNetResponse response = addCommentRes(request.callServiceDirect(nameValuePairs));
		return response;
	}

	/**
	 * Status-only parser, the same as the others: success is true only for a result of exactly 0.
	 */
	private BaseNetResponse addCommentRes(String response) throws JSONException {
		if(response !=null && response.startsWith("\ufeff")){
			response = response.substring(1);
		}

		Log.i(TAG, "response ========= "+StringUtil.str2Unicode(response));
		JSONObject json = new JSONObject(response);
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		
		BaseNetResponse info = new BaseNetResponse();
		info.setCause(cause);
 		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result)==0);
		return info;

	}



	/**
	 * Deletes entries named by the single supplyDemandIds string, which is passed to the server as
	 * one value without being split or checked. It also sends the user id from Constants.userInfo.
	 */
	public BaseNetResponse delSupplydemand(String supplyDemandIds) throws Exception {
		
		String command = "/supplydemand/del.do?";
		
		NetRequest request = new NetRequest();
		request.setDomain(Constants.DOMAIN);
		request.setApiMethod(command);

		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("supplyDemandIds", supplyDemandIds));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		
		
		BaseNetResponse response = delSupplydemandRes(request.callServiceDirect(nameValuePairs));
		return response;
	
	}

	/**
	 * Returns only the status of the delete. Missing result means failure with errorType -1, and a
	 * non-numeric result throws NumberFormatException.
	 */
	private BaseNetResponse delSupplydemandRes(String response) throws JSONException {
		if(response !=null && response.startsWith("\ufeff")){
			response = response.substring(1);
		}

		Log.i(TAG, "response ========= "+StringUtil.str2Unicode(response));
		JSONObject json = new JSONObject(response);
		String result = JSONUtil.getValue(json, "result", "-1");
		String cause = JSONUtil.getValue(json, "message", "");
		
		BaseNetResponse info = new BaseNetResponse();
		info.setCause(cause);
 		info.setErrorType(Integer.parseInt(result));
		info.setSuccess(Integer.parseInt(result)==0);
		return info;

	}

}
