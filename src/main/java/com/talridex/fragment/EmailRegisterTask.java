/*
 * Background job that posts the fragment's register JSON to user/user_register.do, parses the
 * reply as WKReturnRegisterData and hands it to handleRegisterResult.
 */
package com.talridex.fragment;

import com.talridex.api.WkApi;
import com.talridex.entity.WKReturnRegisterData;

class EmailRegisterTask implements Runnable {

	final EmailRegisterFragment emailFragment;

	EmailRegisterTask(EmailRegisterFragment fragment) {
		this.emailFragment = fragment;
	}

	@Override
	public void run() {
		WKReturnRegisterData data = WkApi.postAndParse(emailFragment.context,
				"user/user_register.do", emailFragment.buildRegisterJson(),
				WKReturnRegisterData.class);
		emailFragment.handleRegisterResult(data);
	}

}
