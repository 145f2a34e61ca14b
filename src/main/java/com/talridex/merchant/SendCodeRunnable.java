/*
 * Requests a verification code for the typed phone number on a background thread, passing 1 as the
 * third argument. It posts message 25 on success, and 28 with an error text when the status fails
 * or nothing comes back.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class SendCodeRunnable implements Runnable {
	final MerchantRegisterActivity activity;

	SendCodeRunnable(MerchantRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo result = RequestApi.requestPhoneCode(activity,
				activity.phoneEdit.getText().toString(), 1);
		// requestType 0 tells RegisterHandler the result is for the code request, so success
		// starts the countdown and failure enables the button again.
		activity.requestType = 0;
		handleResult(result);
	}

	/*
	 * handle result from the request of the phone code
	 */
	private void handleResult(StatusInfo statusInfo) {
		if (statusInfo != null) {
			if (statusInfo.getStatus() == 1) {
				activity.handler.sendEmptyMessage(25);
			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(activity.context, statusInfo);
				msg.what = 28;
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			msg.what = 28;
			activity.handler.sendMessage(msg);
		}
	}
}
