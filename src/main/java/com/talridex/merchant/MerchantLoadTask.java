/*
 * Fetches one page of merchants on a worker thread and passes the raw result to the activity,
 * which decides how to merge and report it.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantListData;

/**
 * Loads one page of 20 merchants from loadOffset (the same request as toUser's
 * MerchantListFetcher); runs on a worker thread.
 */
class MerchantLoadTask implements Runnable {
	final MerchantListActivity activity;

	MerchantLoadTask(MerchantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// loadOffset is read when the request starts; the page size of 20 is fixed here.
		WkReturnMerchantListData result = RequestApi.searchMerchants(activity,
				LoginSuccessInfo.getInstance(activity).getUserInfoId(),
				activity.loadOffset, 20);
		activity.handleMerchantListResponse(result);
	}
}
