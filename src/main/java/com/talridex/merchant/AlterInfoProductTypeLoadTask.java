/*
 * Fetches the product types and hands them to the activity. The request returns its result
 * directly, so run waits for it.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnProductTypeData;

/**
 * Loads all product types, using an empty filter.
 */
class AlterInfoProductTypeLoadTask implements Runnable {
	/**
	 * 外部类引用
	 */
	final MerchantAlterInfoActivity activity;

	/**
	 * 带参构造器
	 */
	AlterInfoProductTypeLoadTask(MerchantAlterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WkReturnProductTypeData array = RequestApi.requestProductTypes(
				activity.context, "");
		// actionType 2 tells the handler to select the merchant's current industry.
		activity.actionType = 2;
		// The result goes to the handler unchanged, on the same thread that ran the request.
		activity.handleProductTypesResult(array);
	}

}
