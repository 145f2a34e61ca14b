/*
 * Loads the merchant record on a background thread and stores it on the activity, then signals
 * what=25 for the handler to display it.
 */
package com.talridex.merchant.toUser;

import com.talridex.data.ImDataCache;

/**
 * Background thread task to load merchant data.
 * 
 */
class LoadMerchantTask implements Runnable {

	private final MerchantDetailActivity activity;

	LoadMerchantTask(MerchantDetailActivity act) {
		this.activity = act;
	}

	@Override
	public void run() {
		// The result is stored as returned, even if null; the handler's what=25 case checks for
		// null and shows the retry layout.
		activity.merchantInfo = ImDataCache.getMerchantInfo(activity.context,
				activity.userInfoId, activity.merchantId, activity.userId, false);
		activity.handler.sendEmptyMessage(25);
	}
}
