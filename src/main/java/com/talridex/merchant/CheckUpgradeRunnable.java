/*
 * Sends the app's code string to the upgrade check and hands the reply to the fragment.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnUpgradeData;

/**
 * 检查更新 of MerchantSettingFragment (as fragment/UpgradeCheckTask); the reply goes to
 * handleUpgradeResult on this worker thread.
 */
class CheckUpgradeRunnable implements Runnable {
	final MerchantSettingFragment fragment;

	CheckUpgradeRunnable(MerchantSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The code is read from the R.string.app_code resource through fragment.context, so
		// changing that resource changes what is sent. The context must already be set when run
		// starts.
		WkReturnUpgradeData data = RequestApi.requestUpgrade(fragment.context,
				fragment.context.getString(R.string.app_code));
		fragment.handleUpgradeResult(data);
	}
}
