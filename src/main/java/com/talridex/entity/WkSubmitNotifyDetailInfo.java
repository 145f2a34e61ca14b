/*
 * Wraps one notice id, set by the constructor and never changed.
 */
package com.talridex.entity;

/**
 * Notice detail request (merchant/merchant_notifyDetail.do).
 */
public class WkSubmitNotifyDetailInfo {
	
	private int notifyId;
	
	public WkSubmitNotifyDetailInfo(int notifyId) {
		super();
		this.notifyId = notifyId;
	}

}
