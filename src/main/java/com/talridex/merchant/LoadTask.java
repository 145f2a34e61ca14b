/*
 * Worker-thread task: product types are requested with an empty argument and the data goes to
 * handleProductTypes.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnProductTypeData;

/**
 * Loads the industry list for MerchantNewCertificationActivity (step 2).
 */
class LoadTask implements Runnable {
	final MerchantNewCertificationActivity activity;

	LoadTask(MerchantNewCertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WkReturnProductTypeData data = RequestApi.requestProductTypes(activity.context, "");
		// Set before the call, so submitStep is already 2 when handleProductTypes runs.
		activity.submitStep = 2;
		activity.handleProductTypes(data);
	}
}
