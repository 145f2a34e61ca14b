/*
 * Reloads the authority info for the activity's merchantId, read when run starts, and passes the
 * result to handleMerchantInfo on the same thread.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnMerchantInfoData;

class CertificationInfoReloadTask implements Runnable {

	final MerchantCertificationActivity activity;
	
	CertificationInfoReloadTask(MerchantCertificationActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		 // timeTarget is set before the request so the handler treats the reply as step 3.
		 activity.timeTarget = 3;
          WkReturnMerchantInfoData data = RequestApi.requestMerchantAuthInfo(activity.context, 
        		  activity.merchantId
        		  );
          // data is passed on exactly as returned, with no check here.
          activity.handleMerchantInfo(data);
	}
}
