/*
 * Holds a keyword with page index and size, all fixed at construction with no checks on the
 * values.
 */
package com.talridex.entity;

/**
 * Product type search request (experience/experience_searchProductTypeList.do).
 */
public class WkSubmitSearchProductTypeInfo {
	
	private String keyword;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitSearchProductTypeInfo(String keyword, int pageIndex,
			int pageSize) {
		super();
		this.keyword = keyword;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
