/*
 * Request body holding userId and notifyId, both fixed at construction.
 */
package com.talridex.entity;

/**
 * Notice delete request (merchant/merchant_delNotify.do).
 */
public class WkSubmitDeleteNotifyInfo {
	
	private int userId;
	
	private int notifyId;
	
	public WkSubmitDeleteNotifyInfo(int userId, int notifyId) {
		super();
		this.userId = userId;
		this.notifyId = notifyId;
	}

}
