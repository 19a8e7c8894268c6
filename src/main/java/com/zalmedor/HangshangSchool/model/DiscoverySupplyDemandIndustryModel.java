/*
 * Pairs an industry's id with its display name; both are plain Strings with getters and setters
 * and no checks.
 */
package com.zalmedor.HangshangSchool.model;

public class DiscoverySupplyDemandIndustryModel {

	private String industryId;
	private String industryName;

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}
}
