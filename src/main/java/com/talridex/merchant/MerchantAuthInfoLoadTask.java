package com.talridex.merchant;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMerchantInfoData;

/**
 * Posts the edited merchant info to merchant_authInfo.do.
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
		// actionType is set to 3 before the request so the handler treats the result as an auth
		// submit.
		activity.actionType = 3;
		WkReturnMerchantInfoData response = WkApi.postAndParse(
				activity.context, "merchant/merchant_authInfo.do",
				activity.buildSubmitJson(),
				WkReturnMerchantInfoData.class);

		activity.handleMerchantInfoResult(response);
	}

}
