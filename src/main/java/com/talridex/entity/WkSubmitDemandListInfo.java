/*
 * Paged list request with a keyword and a location string; all five values are fixed at
 * construction and passed through unchecked.
 */
package com.talridex.entity;

/**
 * Question list request.
 */
public class WkSubmitDemandListInfo {
	
	private String keyword;
	
	private int pageIndex;
	
	private int pageSize;
	
	private String location;
	
	private int userInfoId;
	
	public WkSubmitDemandListInfo(String keyword, int pageIndex, int pageSize,
			String location, int userInfoId) {
		super();
		this.keyword = keyword;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.location = location;
		this.userInfoId = userInfoId;
	}

}
