/*
 * One user who praised a supply-demand record: a nodeId and the user's true name, both plain
 * Strings.
 */
package com.zalmedor.HangshangSchool.model;

public class DiscoverySupplyPraiseModel {

	private String nodeId;
	private String trueName;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
}
