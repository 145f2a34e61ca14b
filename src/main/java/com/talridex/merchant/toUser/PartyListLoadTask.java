/*
 * Fetches one page of the merchant's parties on a background thread and hands the result to the
 * fragment's handleListResult.
 */
package com.talridex.merchant.toUser;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnPartyListData;

/**
 * Background thread task to load party list for MerchantDetailActivityFragment.
 * 
 */
class PartyListLoadTask implements Runnable {

	private final MerchantDetailActivityFragment fragment;

	PartyListLoadTask(MerchantDetailActivityFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void run() {
		// The request uses the merchant id, the logged-in user's id, the fragment's current
		// requestPage, and a page size of 20.
		WkReturnPartyListData res = RequestApi.requestPartyList(fragment.context2,
				fragment.merchantInfo.getMerchantId(),
				LoginSuccessInfo.getInstance(fragment.context2).getUserInfoId(),
				fragment.requestPage, 20);
		fragment.handleListResult(res);
	}
}
