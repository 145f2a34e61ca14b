/*
 * Posts toPhoneCodeJson to user/user_getPhoneCode.do and parses the reply as StatusInfo. The
 * outcome reaches the activity's handler as one of two codes: what 32 for success, what 28 with a
 * text for anything else.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

/**
 * Requests a phone verification code; on the worker thread, results go to the handler as message
 * 32 or 28.
 */
class BindingPhoneCodeTask implements Runnable {

	final BindingPhoneActivity activity;

	BindingPhoneCodeTask(BindingPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo info = WkApi.postAndParse(activity,
				"user/user_getPhoneCode.do", activity.toPhoneCodeJson(),
				StatusInfo.class);
		handleCodeResult(info);
	}

	private void handleCodeResult(StatusInfo info) {
		// A null result means the request or parse failed.
		if (info != null) {
			// Status 1 sends an empty 32. Every other status is reported as the phone already
			// being bound, with that text as obj.
			if (WkApi.getStatusCode(info) == 1) {
				activity.handler.sendEmptyMessage(32);
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = "该手机已经被绑定，请换个手机号";
				activity.handler.sendMessage(msg);
			}
		} else {
			// A failed request also uses what 28, so the UI tells the two failure cases apart only
			// by the text in obj.
			Message msg = new Message();
			msg.what = 28;
			msg.obj = "网络连接不可用,请稍后重试";
			activity.handler.sendMessage(msg);
		}
	}

}
