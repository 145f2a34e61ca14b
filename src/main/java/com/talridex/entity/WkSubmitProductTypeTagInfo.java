/*
 * Holds a keyword with page index and size; the keyword is stored as given, so a null stays null.
 */
package com.talridex.entity;

/**
 * Tag keyword request (experience/experience_productTypeTagList.do).
 */
public class WkSubmitProductTypeTagInfo {
	
	private String keyword;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitProductTypeTagInfo(String keyword, int pageIndex, int pageSize) {
		super();
		this.keyword = keyword;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
