/*
 * Sends tasks to the server and reads them back. addTask posts a form to /task/insert.do with the
 * parent task id, title, description, end time, pictures and executors. taskList sends a GET to
 * /task/list.do and maps each itemList entry to a TaskModel holding only id, title and end time.
 * Each call builds a new request through initParament and includes the signed-in user's id and a
 * new random UUID as sessionId.
 */
package com.zalmedor.HangshangSchool.net.manager;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.model.TaskModel;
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

// Tasks.
public class AddTaskManager extends BaseManager {

	// Stores a new task; pics and executors are joined by ",".
	public BaseNetResponse addTask(String parentTaskId, String taskTitle, String taskDes, String endTime, String pics, String executors) throws Exception {
		super.initParament("/task/insert.do?");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", UUID.randomUUID().toString()));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.userInfo.getUserId()));
		// Forwarded as given; a null parentTaskId goes out as parentTaskId= because NetRequest
		// encodes null values as empty.
		nameValuePairs.add(new BasicNameValuePair("parentTaskId", parentTaskId));
		nameValuePairs.add(new BasicNameValuePair("taskTitle", taskTitle));
		nameValuePairs.add(new BasicNameValuePair("taskDes", taskDes));
		nameValuePairs.add(new BasicNameValuePair("endTime", endTime));
		nameValuePairs.add(new BasicNameValuePair("pics", pics));
		nameValuePairs.add(new BasicNameValuePair("executors", executors));

		BaseNetResponse info = new BaseNetResponse();
		parse(request.callServiceDirect(nameValuePairs), info);
		return info;
	}

	// The signed-in user's tasks.
	public NetListResponse<TaskModel> taskList() throws Exception {
		super.initParament("/task/list.do?");
		request.setParameter("userId", Constants.userInfo.getUserId());
		request.setParameter("sessionId", UUID.randomUUID().toString());

		NetListResponse<TaskModel> info = new NetListResponse<TaskModel>();
		JSONObject json = parse(request.callServiceDirect(), info);
		List<TaskModel> taskModels = new ArrayList<TaskModel>();
		String itemList = JSONUtil.getValue(json, "itemList", "");
		// An empty itemList yields an empty list, never null, which the task tab then shows as no
		// rows.
		if (itemList.length() > 0) {
			JSONArray array = new JSONArray(itemList);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.get(i);
				TaskModel taskModel = new TaskModel();
				taskModel.setTaskId(JSONUtil.getValue(object, "taskId", ""));
				taskModel.setTaskTitle(JSONUtil.getValue(object, "taskTitle", ""));
				// Only these three keys are read; anything else the server sends for a task is
				// dropped.
				taskModel.setEndTime(JSONUtil.getValue(object, "endTime", ""));
				taskModels.add(taskModel);
			}
		}
		info.setList(taskModels);
		return info;
	}
}
