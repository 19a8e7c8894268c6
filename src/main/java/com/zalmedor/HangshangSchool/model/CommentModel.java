/*
 * Plain holder for one comment: the writer's id, name and picture, the creation date, the text,
 * and a userAName field. Every field is a String with a getter and setter and no checks.
 */
package com.zalmedor.HangshangSchool.model;

public class CommentModel {

	private String userId;
	private String userName;
	/**
	 * Kept as text; nothing here parses or checks it as a date.
	 */
	private String createDate;
	private String content;
	private String userAName;
	private String userPic;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserAName() {
		return userAName;
	}

	public void setUserAName(String userAName) {
		this.userAName = userAName;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
}
