/*
 * Fetches the product type list with an empty argument on a worker thread, sets resultKind 6 and
 * passes the response to the activity's handleProductTypes.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnProductTypeData;

/**
 * 加载主要分类
 * 
 */
class LoadProductTypesTask implements Runnable {
	final MerchantInfoActivity activity;

	LoadProductTypesTask(MerchantInfoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		WkReturnProductTypeData returnProductType = RequestApi.requestProductTypes(activity.context, "");
		activity.resultKind = 6;
		activity.handleProductTypes(returnProductType);
	}
}
