package com.talridex.merchant;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMerchantInfoData;

/**
 * Fetches the merchant info from merchant_authInfo.do, sending only the merchantId.
 */
class MerchantAuthInfoLoadTask implements Runnable {
	/**
	 * 外部类引用
	 */
	final MerchantAlterInfoActivity activity;

	/**
	 * 带参构造器
	 */
	MerchantAuthInfoLoadTask(MerchantAlterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// actionType is set to 3 before the request so the handler saves the reloaded info and
		// finishes.
		activity.actionType = 3;
		WkReturnMerchantInfoData response = WkApi.postAndParse(
				activity.context, "merchant/merchant_authInfo.do",
				activity.buildMerchantIdJson(),
				WkReturnMerchantInfoData.class);

		activity.handleMerchantInfoResult(response);
	}

}
