/*
 * Request body naming userId, merchantId and partyId; unlike the cancel request, userId comes
 * first.
 */
package com.talridex.entity;

/**
 * Party delete request (merchant/merchant_deleteParty.do).
 */
public class WkSubmitDeletePartyInfo {
	
	private int userId;
	
	private int merchantId;
	
	private int partyId;
	
	public WkSubmitDeletePartyInfo(int userId, int merchantId, int partyId) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.partyId = partyId;
	}

}
