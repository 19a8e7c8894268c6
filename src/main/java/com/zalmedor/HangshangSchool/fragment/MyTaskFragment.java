/*
 * Shows the signed-in user's tasks from AddTaskManager.taskList. Each row gives the task title and
 * its end time, not a creation date.
 */
package com.zalmedor.HangshangSchool.fragment;

import android.content.Intent;

import com.zalmedor.HangshangSchool.activity.TaskNewAdd;
import com.zalmedor.HangshangSchool.model.TaskModel;
import com.zalmedor.HangshangSchool.net.manager.AddTaskManager;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;

// 我的任务: the user's tasks; a tap opens TaskNewAdd to add a subtask under the tapped one.
public class MyTaskFragment extends ReleaseFragment<TaskModel> {

	@Override
	protected NetListResponse<TaskModel> load() throws Exception {
		return new AddTaskManager().taskList();
	}

	@Override
	protected String getTitle(TaskModel t) {
		return t.getTaskTitle();
	}

	@Override
	protected String getTime(TaskModel t) {
		return t.getEndTime();
	}

	@Override
	protected void openItem(TaskModel t) {
		Intent intent = new Intent(getActivity(), TaskNewAdd.class);
		// TaskNewAdd receives isFather "1", the tapped task's id as parentTaskId and its title as
		// fatherTitle, all as String extras.
		intent.putExtra("isFather", "1");
		intent.putExtra("parentTaskId", t.getTaskId());
		intent.putExtra("fatherTitle", t.getTaskTitle());
		startActivity(intent);
	}
}
