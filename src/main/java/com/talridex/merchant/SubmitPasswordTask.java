/*
 * Posts the JSON from buildBindPhoneJson to the user_phoneBackPassword.do path. Status 1 sends 32,
 * so the handler opens the set-password screen. Any other status, or a null response, sends 24
 * with an error text from WkApi, and the handler then re-enables the submit button.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class SubmitPasswordTask implements Runnable {
	final MerchantFindPasswordActivity activity;

	SubmitPasswordTask(
			MerchantFindPasswordActivity merchantFindPasswordActivity) {
		this.activity = merchantFindPasswordActivity;
	}

	@Override
	public void run() {
		String url = "user/user_phoneBackPassword.do";
		StatusInfo statusInfo = WkApi.postAndParse(activity.context, url,
				activity.buildBindPhoneJson(), StatusInfo.class);
		handleSubmitResult(statusInfo);
	}

	private void handleSubmitResult(StatusInfo statusInfo) {
		if (statusInfo != null) {
			int code = WkApi.getStatusCode(statusInfo);
			if (code == 1) {
				activity.handler.sendEmptyMessage(32);
			} else {
				// Here the error text is built from the returned status, while the null case below
				// passes null instead.
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(activity.context,
						statusInfo);
				msg.what = 24;
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			msg.what = 24;
			activity.handler.sendMessage(msg);
		}
	}
}
