/*
 * commentList and memberList set list to an empty list, not null, when no items come.
 */
package com.zalmedor.HangshangSchool.net.model;

import java.util.List;

// An answer carrying a list.
public class NetListResponse<T> extends BaseNetResponse {

	private List<T> list;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
