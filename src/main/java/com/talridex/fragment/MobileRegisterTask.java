/*
 * Background job that posts the register JSON to user/user_register.do. It sets retryCount to 1
 * before handleRegisterResult, so MobileRegisterHandler treats a later 0x19 as registration
 * success.
 */
package com.talridex.fragment;

import com.talridex.api.WkApi;
import com.talridex.entity.WKReturnRegisterData;

class MobileRegisterTask implements Runnable {

	final MobileRegisterFragment mobileFragment;

	MobileRegisterTask(MobileRegisterFragment fragment) {
		this.mobileFragment = fragment;
	}

	@Override
	public void run() {
		WKReturnRegisterData data = WkApi.postAndParse(mobileFragment.context,
				"user/user_register.do", mobileFragment.buildRegisterJson(),
				WKReturnRegisterData.class);
		mobileFragment.retryCount = 1;
		mobileFragment.handleRegisterResult(data);
	}

}
