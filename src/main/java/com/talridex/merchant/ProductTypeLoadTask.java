package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnProductTypeData;

/**
 * 
 * 产品分类加在task类
 * 
 * 
 */
class ProductTypeLoadTask implements Runnable {
	private MerchantSubmitInfoActivity activity;

	/**
	 * @param parentActivity
	 */
	ProductTypeLoadTask(MerchantSubmitInfoActivity parentActivity) {
		this.activity = parentActivity;
	}

	/**
	 * requestType is set to 2 before processResult so that the handler treats the result as the
	 * product type list.
	 */
	@Override
	public void run() {
		WkReturnProductTypeData data = RequestApi.requestProductTypes(
				activity.context, "");
		activity.requestType = 2;
		activity.processResult(data);
	}
}
