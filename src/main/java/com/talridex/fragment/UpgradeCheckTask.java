/*
 * Background job that requests upgrade info for the app_code string resource and passes the reply
 * to handleUpgradeResult, which posts it to the UI handler.
 */
package com.talridex.fragment;

import com.talridex.activity.R;
import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnUpgradeData;

class UpgradeCheckTask implements Runnable {

	final SettingFragment settingFragment;

	UpgradeCheckTask(SettingFragment fragment) {
		this.settingFragment = fragment;
	}

	@Override
	public void run() {
		WkReturnUpgradeData data = RequestApi.requestUpgrade(
				settingFragment.context, settingFragment.context.getString(R.string.app_code));
		settingFragment.handleUpgradeResult(data);
	}
}
