/*
 * One task row from AddTaskManager.taskList: id, title and end time as Strings. MyTaskFragment
 * shows the title and end time and passes the id on as a parent id.
 */
package com.zalmedor.HangshangSchool.model;

public class TaskModel {

	private String taskId;
	private String taskTitle;
	private String endTime;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
