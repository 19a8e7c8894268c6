/*
 * The signed-in user's id, true name, picture and position as plain Strings. The managers read the
 * id from Constants.userInfo for nearly all of their requests, so that object must be set before
 * they run.
 */
package com.zalmedor.HangshangSchool.model;

public class UserInfo {

	private String userId;
	private String trueName;
	private String userPic;
	private String positionName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
}
