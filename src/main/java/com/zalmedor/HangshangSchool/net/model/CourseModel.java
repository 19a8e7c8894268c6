/*
 * A plain bean: one private String field per value with a getter and setter, and no checks or
 * conversion. The same class carries two kinds of record, the course fields up to isIn and the
 * entry fields from userPic on. Fields that the filling code never sets keep Java's default of
 * null.
 */
package com.zalmedor.HangshangSchool.net.model;

// Filled by courseDetail (the course) and courseMoreList (one review each).
public class CourseModel {

	/**
	 * Every value is kept as the text the server sent, including dates and counts.
	 */
	private String courseId;
	private String courseTitle;
	private String courseTeacher;
	private String coursePic;
	private String startDate;
	private String endDate;
	private String courseAddr;
	private String courseInfoUrl;
	private String evalFlag;
	/**
	 * A count held as text: a caller must parse it, for example with Integer.parseInt, and allow
	 * for null when it was never set.
	 */
	private String evalUserCount;
	/**
	 * The names arrive as one String, not as a list.
	 */
	private String evalUserNames;
	private String auditUserCount;
	private String auditUserNames;
	private String isIn;
	/**
	 * From here on the fields describe one entry of a list rather than the course itself.
	 */
	private String userPic;
	private String userName;
	private String reviewInfo;
	/**
	 * Held as text; compare such values only after parsing them, since string order and time order
	 * can differ.
	 */
	private String createDate;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public String getCourseTeacher() {
		return courseTeacher;
	}

	public void setCourseTeacher(String courseTeacher) {
		this.courseTeacher = courseTeacher;
	}

	public String getCoursePic() {
		return coursePic;
	}

	public void setCoursePic(String coursePic) {
		this.coursePic = coursePic;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCourseAddr() {
		return courseAddr;
	}

	public void setCourseAddr(String courseAddr) {
		this.courseAddr = courseAddr;
	}

	public String getCourseInfoUrl() {
		return courseInfoUrl;
	}

	public void setCourseInfoUrl(String courseInfoUrl) {
		this.courseInfoUrl = courseInfoUrl;
	}

	public String getEvalFlag() {
		return evalFlag;
	}

	public void setEvalFlag(String evalFlag) {
		this.evalFlag = evalFlag;
	}

	public String getEvalUserCount() {
		return evalUserCount;
	}

	public void setEvalUserCount(String evalUserCount) {
		this.evalUserCount = evalUserCount;
	}

	public String getEvalUserNames() {
		return evalUserNames;
	}

	public void setEvalUserNames(String evalUserNames) {
		this.evalUserNames = evalUserNames;
	}

	public String getAuditUserCount() {
		return auditUserCount;
	}

	public void setAuditUserCount(String auditUserCount) {
		this.auditUserCount = auditUserCount;
	}

	public String getAuditUserNames() {
		return auditUserNames;
	}

	public void setAuditUserNames(String auditUserNames) {
		this.auditUserNames = auditUserNames;
	}

	public String getIsIn() {
		return isIn;
	}

	public void setIsIn(String isIn) {
		this.isIn = isIn;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getReviewInfo() {
		return reviewInfo;
	}

	public void setReviewInfo(String reviewInfo) {
		this.reviewInfo = reviewInfo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
