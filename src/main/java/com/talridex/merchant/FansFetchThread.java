/*
 * Worker thread that requests the merchant's fan groups for fragment.merchantId. It then passes
 * the result and the refresh flag to handleGroupData while still on this thread, not the UI
 * thread.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.WKReturnFansGroupData;

/**
 * 获取商户粉丝分组列表
 */
class FansFetchThread extends Thread {
	final MerchantFansFragment fragment;
	boolean refresh = false;

	public FansFetchThread(MerchantFansFragment merchantFansFragment, boolean reload) {
		this.fragment = merchantFansFragment;
		this.refresh = reload;
	}

	@Override
	public void run() {
		WKReturnFansGroupData fansGroupData = RequestApi.requestFansGroup(fragment.context, fragment.merchantId);
		fragment.handleGroupData(fansGroupData, refresh);
		super.run();
	}
}
