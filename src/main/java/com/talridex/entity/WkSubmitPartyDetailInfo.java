/*
 * Pairs a party id with the requesting user-info id, both fixed at construction.
 */
package com.talridex.entity;

/**
 * Party detail request (merchant/merchant_partyDetail.do).
 */
public class WkSubmitPartyDetailInfo {
	
	private int partyId;
	
	private int userInfoId;
	
	public WkSubmitPartyDetailInfo(int partyId, int userInfoId) {
		super();
		this.partyId = partyId;
		this.userInfoId = userInfoId;
	}

}
