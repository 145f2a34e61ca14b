/*
 * Background job that posts the activity's password JSON to user/user_updatePassword.do, parses
 * the reply as StatusInfo and passes it to handleResult on this same thread.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class ChangePasswordTask implements Runnable {

	final ChangePasswordActivity activity;

	ChangePasswordTask(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo info = WkApi.postAndParse(activity,
				"user/user_updatePassword.do", activity.toPasswordJson(),
				StatusInfo.class);
		activity.handleResult(info);
	}

}
