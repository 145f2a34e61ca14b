/*
 * Combines a keyword with area, type and filter values and paging, for a discussion search made by
 * one user-info id.
 */
package com.talridex.entity;

/**
 * Discussion search request (search/search_discussList.do).
 */
public class WkSubmitSearchDiscussListInfo {
	
	private int userInfoId;
	
	private String keyword;
	
	private int areaId;
	
	private int typeId;
	
	/**
	 * filter is a plain int passed through unchecked; six of the seven constructor arguments are
	 * int, so their order must be kept.
	 */
	private int filter;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitSearchDiscussListInfo(int userInfoId, String keyword, int areaId,
			int typeId, int filter, int pageIndex, int pageSize) {
		super();
		this.userInfoId = userInfoId;
		this.keyword = keyword;
		this.areaId = areaId;
		this.typeId = typeId;
		this.filter = filter;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
