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
	private MerchantNewSubmitInfoActivity activity;

	/**
	 * @param parentActivity
	 */
	ProductTypeLoadTask(MerchantNewSubmitInfoActivity parentActivity) {
		this.activity = parentActivity;
	}

	/**
	 * submitStatus is set to 2 before handleProductTypes so that the handler treats the result as the
	 * product type list.
	 */
	@Override
	public void run() {
		WkReturnProductTypeData data = RequestApi.requestProductTypes(
				activity.context, "");
		activity.submitStatus = 2;
		activity.handleProductTypes(data);
	}
}
