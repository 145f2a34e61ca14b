/*
 * Holds a name, a type and a page index; unlike most list requests here, it has no page size.
 */
package com.talridex.entity;

/**
 * User search request (im/im_searchUser.do).
 */
public class WkSubmitSearchUserInfo {
	
	private String name;
	
	private int type;
	
	private int pageIndex;
	
	public WkSubmitSearchUserInfo(String name, int type, int pageIndex) {
		super();
		this.name = name;
		this.type = type;
		this.pageIndex = pageIndex;
	}

}
