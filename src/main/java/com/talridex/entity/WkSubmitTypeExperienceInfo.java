/*
 * Holds a type id, paging values, the user-info id, a location string and a keyword for one
 * experience list.
 */
package com.talridex.entity;

/**
 * Experience list request of one type.
 */
public class WkSubmitTypeExperienceInfo {
	
	private int typeId;
	
	private int pageIndex;
	
	private int pageSize;
	
	private int userInfoId;
	
	/**
	 * location is a single string, not separate coordinates, and is stored as given.
	 */
	private String location;
	
	private String keyword;
	
	public WkSubmitTypeExperienceInfo(int typeId, int pageIndex, int pageSize,
			int userInfoId, String location, String keyword) {
		super();
		this.typeId = typeId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.userInfoId = userInfoId;
		this.location = location;
		this.keyword = keyword;
	}

}
