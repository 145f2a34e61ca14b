/*
 * Fetches one page of discussions for the shown merchant on a background thread, starting at the
 * fragment's current offset. The raw result goes to the fragment's handleDiscussResult.
 */
package com.talridex.merchant.toUser;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnMyDiscussData;

/**
 * Background thread task to load discuss list.
 * 
 */
class DiscussListLoadTask implements Runnable {

	private final MerchantDetailTopicFragment fragment;

	DiscussListLoadTask(MerchantDetailTopicFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void run() {
		// 20 is the page size asked for on each call.
		WkReturnMyDiscussData res = RequestApi.requestMyDiscuss(fragment.getActivity(),
				fragment.merchantInfo.getUserInfoId(), fragment.offset,
				20, 1);
		fragment.handleDiscussResult(res);
	}
}
