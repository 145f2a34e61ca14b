/*
 * Runnable that requests the merchant's certification info by the activity's merchantId and hands
 * the response, unchecked, to handleInfoResponse.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnMerchantInfoData;

class CertificationFailLoader implements Runnable {

	final MerchantCerfificationFailAcitivity activity;
	
	CertificationFailLoader(MerchantCerfificationFailAcitivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		WkReturnMerchantInfoData data = RequestApi.requestMerchantAuthInfo(activity, activity.merchantId);
		activity.handleInfoResponse(data);
	}
}
