/*
 * Wraps one party id, set by the constructor and never changed.
 */
package com.talridex.entity;

/**
 * Party top request (merchant/merchant_partyTop.do).
 */
public class WkSubmitPartyTopInfo {
	
	private int partyId;
	
	public WkSubmitPartyTopInfo(int partyId) {
		super();
		this.partyId = partyId;
	}

}
