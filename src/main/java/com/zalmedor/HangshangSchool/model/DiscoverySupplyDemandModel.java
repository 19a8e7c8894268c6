/*
 * Row data for one supply-demand record: id, title, industry name, type and creation date, all
 * Strings. SupplyDemandFragment shows the title and date, opens the detail by the id and deletes
 * by the same id.
 */
package com.zalmedor.HangshangSchool.model;

// The first-commit callers name the id's accessors getsupplyDemandId/setsupplyDemandId.
public class DiscoverySupplyDemandModel {

	private String supplyDemandId;
	private String supplyDemandTitle;
	private String industryName;
	private String supplyDemandType;
	/**
	 * Kept as the text received; SupplyDemandFragment shows it unchanged as the row's time.
	 */
	private String supplyDemandCreateDate;

	public String getsupplyDemandId() {
		return supplyDemandId;
	}

	public void setsupplyDemandId(String supplyDemandId) {
		this.supplyDemandId = supplyDemandId;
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
}
