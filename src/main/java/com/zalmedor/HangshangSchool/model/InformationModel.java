/*
 * One post as filled by ActivismManager.informationList: id, subject, content, notice picture,
 * creation date and poster name, all Strings.
 */
package com.zalmedor.HangshangSchool.model;

import java.io.Serializable;

// Passed whole as an intent extra.
public class InformationModel implements Serializable {

	/**
	 * All fields are Strings, so default Java serialization works when MyNoticeFragment puts the
	 * model in an Intent; a non-serializable field would make that step fail at runtime.
	 */
	private String informationId;
	private String subject;
	private String content;
	private String noticePic;
	private String createDate;
	private String userName;

	public String getInformationId() {
		return informationId;
	}

	public void setInformationId(String informationId) {
		this.informationId = informationId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNoticePic() {
		return noticePic;
	}

	public void setNoticePic(String noticePic) {
		this.noticePic = noticePic;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
