/*
 * Plain holder for one comment on a supply-demand record, with no logic. It holds the comment's
 * own id, the id of the comment it answers, its text, and the id and name of both the writer
 * (from) and the addressee (to). DiscoverySupplyDemandDetailModel carries a list of these.
 */
package com.zalmedor.HangshangSchool.model;

public class DiscoverySupplyCommentsModel {

	private String supplyDemandCommentId;
	/**
	 * Links a reply to its parent through that parent's supplyDemandCommentId; this class puts no
	 * rule on the value for a comment that answers nothing.
	 */
	private String supplyDemandParentCommentId;
	private String supplyDemandCommentContent;
	private String supplyDemandCommentFromUserId;
	private String supplyDemandCommentFromUserName;
	/**
	 * The to-user id and name are stored apart from the from-user pair, so one comment can carry
	 * both names without further lookup.
	 */
	private String supplyDemandCommentToUserId;
	private String supplyDemandCommentToUserName;

	public String getSupplyDemandCommentId() {
		return supplyDemandCommentId;
	}

	public void setSupplyDemandCommentId(String supplyDemandCommentId) {
		this.supplyDemandCommentId = supplyDemandCommentId;
	}

	public String getSupplyDemandParentCommentId() {
		return supplyDemandParentCommentId;
	}

	public void setSupplyDemandParentCommentId(String supplyDemandParentCommentId) {
		this.supplyDemandParentCommentId = supplyDemandParentCommentId;
	}

	public String getSupplyDemandCommentContent() {
		return supplyDemandCommentContent;
	}

	public void setSupplyDemandCommentContent(String supplyDemandCommentContent) {
		this.supplyDemandCommentContent = supplyDemandCommentContent;
	}

	public String getSupplyDemandCommentFromUserId() {
		return supplyDemandCommentFromUserId;
	}

	public void setSupplyDemandCommentFromUserId(String supplyDemandCommentFromUserId) {
		this.supplyDemandCommentFromUserId = supplyDemandCommentFromUserId;
	}

	public String getSupplyDemandCommentFromUserName() {
		return supplyDemandCommentFromUserName;
	}

	public void setSupplyDemandCommentFromUserName(String supplyDemandCommentFromUserName) {
		this.supplyDemandCommentFromUserName = supplyDemandCommentFromUserName;
	}

	public String getSupplyDemandCommentToUserId() {
		return supplyDemandCommentToUserId;
	}

	public void setSupplyDemandCommentToUserId(String supplyDemandCommentToUserId) {
		this.supplyDemandCommentToUserId = supplyDemandCommentToUserId;
	}

	public String getSupplyDemandCommentToUserName() {
		return supplyDemandCommentToUserName;
	}

	public void setSupplyDemandCommentToUserName(String supplyDemandCommentToUserName) {
		this.supplyDemandCommentToUserName = supplyDemandCommentToUserName;
	}
}
