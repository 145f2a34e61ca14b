/*
 * Request body holding partyId and userId; the constructor takes partyId before userId.
 */
package com.talridex.entity;

/**
 * Party cancel request (merchant/merchant_cancelParty.do).
 */
public class WkSubmitCancelPartyInfo {
	
	private int partyId;
	
	private int userId;
	
	public WkSubmitCancelPartyInfo(int partyId, int userId) {
		super();
		this.partyId = partyId;
		this.userId = userId;
	}

}
