/*
 * Reloads the merchant's auth info on a worker thread and hands the result to the activity's
 * handleMerchantInfo.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnMerchantInfoData;

/**
 * Loads the merchant again after a submit (step 3), as CertificationInfoReloadTask does for the older
 * screen.
 */
class RefreshTask implements Runnable {
	final MerchantNewCertificationActivity activity;

	RefreshTask(MerchantNewCertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// submitStep is set before the request, so a what 25 that reaches MessageHandler
		// afterwards takes its step 3 branch.
		activity.submitStep = 3;
		WkReturnMerchantInfoData data = RequestApi.requestMerchantAuthInfo(activity.context,
				activity.merchantId);
		activity.handleMerchantInfo(data);
	}
}
