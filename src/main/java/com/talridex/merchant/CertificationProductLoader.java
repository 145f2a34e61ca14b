/*
 * Runnable that requests all product types, passing an empty string as the filter, and hands the
 * data to the activity.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnProductTypeData;

class CertificationProductLoader implements Runnable {

	final MerchantCertificationActivity activity;
	
	CertificationProductLoader(MerchantCertificationActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
   		 WkReturnProductTypeData data = RequestApi.requestProductTypes(activity.context, "");
		 // timeTarget is set to 2 before handleProductTypes runs, so the handler's case 25 takes
		 // the product-type branch.
		 activity.timeTarget = 2;
   		 activity.handleProductTypes(data);
	}
}
