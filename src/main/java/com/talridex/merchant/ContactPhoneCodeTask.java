/*
 * Worker-thread request: the typed phone number is sent to the code endpoint and the returned
 * status goes to the activity's handleStatus.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.StatusInfo;

/**
 * 发送验证码
 * 
 */
class ContactPhoneCodeTask implements Runnable {
	final MerchantInfoActivity activity;

	ContactPhoneCodeTask(MerchantInfoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// The EditText is read from this worker thread and the text is passed as typed, without
		// trimming.
		StatusInfo statusInfo = RequestApi.requestContactPhoneCode(activity, activity.inputField.getText().toString());
		// Index 0 makes a success start the resend countdown.
		activity.resultKind = 0;
		activity.handleStatus(statusInfo);
	}
}
