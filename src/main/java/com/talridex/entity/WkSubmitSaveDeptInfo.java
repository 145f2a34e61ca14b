/*
 * Describes a new department: a user id, merchant id, parent id, name and area code.
 */
package com.talridex.entity;

/**
 * Department save request (merchant/merchant_saveDept.do); parentId is the superior department.
 */
public class WkSubmitSaveDeptInfo {
	
	private int userId;
	
	private int merchantId;
	
	/**
	 * userId, merchantId and parentId are all int and come first in the constructor, so their
	 * order must be kept.
	 */
	private int parentId;
	
	private String deptName;
	
	private String areaCode;
	
	public WkSubmitSaveDeptInfo(int userId, int merchantId, int parentId,
			String deptName, String areaCode) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.parentId = parentId;
		this.deptName = deptName;
		this.areaCode = areaCode;
	}

}
