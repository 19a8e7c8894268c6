/*
 * Holds what a supply-demand detail shows. That is the poster's picture, phone, name and position;
 * the record's title, industry, content, type and creation date; two flags kept as text; picture
 * paths; and two lists, the users who praised it and its comments. Every field is a String or a
 * list with plain getters and setters and no validation.
 */
package com.zalmedor.HangshangSchool.model;

import java.util.List;

// picPath holds the answer's "images".
public class DiscoverySupplyDemandDetailModel {

	private String userPic;
	private String userPhone;
	private String createUserName;
	private String positionName;
	private String supplyDemandTitle;
	private String industryName;
	private String supplyDemandContent;
	private String supplyDemandType;
	private String supplyDemandCreateDate;
	/**
	 * The flag stays as the text received; no conversion to boolean happens here, so callers
	 * compare strings.
	 */
	private String isPraise;
	/**
	 * A single String, not a list; splitting it into several pictures is up to whoever reads this
	 * model.
	 */
	private String picPath;
	private String isLong;
	/**
	 * Both lists stay null until a setter runs, and the setters keep the given reference, so later
	 * changes to that list show through this model.
	 */
	private List<DiscoverySupplyPraiseModel> praiseModels;
	private List<DiscoverySupplyCommentsModel> commentsModels;

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getSupplyDemandTitle() {
		return supplyDemandTitle;
	}

	public void setSupplyDemandTitle(String supplyDemandTitle) {
		this.supplyDemandTitle = supplyDemandTitle;
	}

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public String getSupplyDemandContent() {
		return supplyDemandContent;
	}

	public void setSupplyDemandContent(String supplyDemandContent) {
		this.supplyDemandContent = supplyDemandContent;
	}

	public String getSupplyDemandType() {
		return supplyDemandType;
	}

	public void setSupplyDemandType(String supplyDemandType) {
		this.supplyDemandType = supplyDemandType;
	}

	public String getSupplyDemandCreateDate() {
		return supplyDemandCreateDate;
	}

	public void setSupplyDemandCreateDate(String supplyDemandCreateDate) {
		this.supplyDemandCreateDate = supplyDemandCreateDate;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getIsLong() {
		return isLong;
	}

	public void setIsLong(String isLong) {
		this.isLong = isLong;
	}

	public List<DiscoverySupplyPraiseModel> getPraiseModels() {
		return praiseModels;
	}

	public void setPraiseModels(List<DiscoverySupplyPraiseModel> praiseModels) {
		this.praiseModels = praiseModels;
	}

	public List<DiscoverySupplyCommentsModel> getCommentsModels() {
		return commentsModels;
	}

	public void setCommentsModels(List<DiscoverySupplyCommentsModel> commentsModels) {
		this.commentsModels = commentsModels;
	}
}
