/*
 * Bundles a search keyword, paging values and the caller's device and user-info ids into one
 * request that cannot change after construction; the constructor stores each argument as given,
 * with no checks.
 */
package com.talridex.entity;

/**
 * Experience list request.
 */
public class WkSubmitExperienceListInfo {
	
	private String keyword;
	
	private int pageIndex;
	
	private int pageSize;
	
	private String deviceId;
	
	private int userInfoId;
	
	public WkSubmitExperienceListInfo(String keyword, int pageIndex, int pageSize,
			String deviceId, int userInfoId) {
		super();
		this.keyword = keyword;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.deviceId = deviceId;
		this.userInfoId = userInfoId;
	}

}
