/*
 * Search response carrying only a list of WkUserInfo entries, with no status block.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnSearchData {

	private List<WkUserInfo> list;

	public List<WkUserInfo> getList() {
		return list;
	}
}
