/*
 * Combines status, keyword, area and type ids, the user-info and device ids and paging for one
 * experience search.
 */
package com.talridex.entity;

/**
 * Experience search request.
 */
public class WkSubmitSearchExperienceListInfo {
	
	private int status;
	
	private String keyword;
	
	private int areaId;
	
	private int typeId;
	
	private int userInfoId;
	
	private String deviceId;
	
	/**
	 * Page index and size come last in the constructor and status comes first, ahead of the
	 * keyword, so a misplaced int still compiles.
	 */
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitSearchExperienceListInfo(int status, String keyword, int areaId,
			int typeId, int userInfoId, String deviceId, int pageIndex,
			int pageSize) {
		super();
		this.status = status;
		this.keyword = keyword;
		this.areaId = areaId;
		this.typeId = typeId;
		this.userInfoId = userInfoId;
		this.deviceId = deviceId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
