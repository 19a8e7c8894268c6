/*
 * Returned by the managers; each puts its parsed model into commobj, for example a UserInfo after
 * sign-in or a CommentModel from commentDetail.
 */
package com.zalmedor.HangshangSchool.net.model;

// The answer's message, result as a number, result == 0, and the parsed object.
public class BaseNetResponse {

	private String cause;
	private int errorType;
	private boolean success;
	/**
	 * Untyped, so callers must cast to the model that manager stored; null when none was set.
	 */
	private Object commobj;

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getCommobj() {
		return commobj;
	}

	public void setCommobj(Object commobj) {
		this.commobj = commobj;
	}
}
