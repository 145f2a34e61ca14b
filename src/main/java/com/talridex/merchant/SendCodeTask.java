/*
 * Posts the activity's phone-code JSON to the user_getPhoneCode.do path and reports to the
 * handler. Status 1 sends 25, which starts the resend countdown. A failed status or a null
 * response sends 28 with a toast text and re-enables the send button.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class SendCodeTask implements Runnable {
	final MerchantFindPasswordActivity activity;

	SendCodeTask(MerchantFindPasswordActivity merchantFindPasswordActivity) {
		this.activity = merchantFindPasswordActivity;
	}

	@Override
	public void run() {
		String url = "user/user_getPhoneCode.do";
		StatusInfo statusInfo = WkApi.postAndParse(activity.context, url,
				activity.buildPhoneCodeJson(), StatusInfo.class);
		handleCodeResult(statusInfo);
	}

	private void handleCodeResult(StatusInfo statusInfo) {
		if (statusInfo != null) {
			int code = WkApi.getStatusCode(statusInfo);
			if (code == 1) {
				activity.handler.sendEmptyMessage(25);
			} else {
				// A non-1 status uses this fixed text rather than an error built from the returned
				// status, unlike the null case below.
				Message msg = new Message();
				msg.what = 28;
				msg.obj = "网络连接不可用,请稍后重试,请重新获取";
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			activity.handler.sendMessage(msg);
		}
	}
}
