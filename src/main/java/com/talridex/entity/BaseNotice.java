/*
 * Serializable request body whose fields are set once in the constructor and have no accessors in
 * this class.
 */
package com.talridex.entity;

import java.io.Serializable;

/**
 * Paging request of one user: the shared body of the notice list requests (WkSubmitUsefulInfo,
 * WkSubmitPraiseListInfo, WkSubmitNotice*ListInfo).
 */
@SuppressWarnings("serial")
public class BaseNotice implements Serializable {
	
	private int userId;
	
	/**
	 * pageIndex and pageSize are stored as given; nothing here checks their range.
	 */
	private int pageIndex;
	
	private int pageSize;
	
	public BaseNotice(int userId, int pageIndex, int pageSize) {
		super();
		this.userId = userId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
