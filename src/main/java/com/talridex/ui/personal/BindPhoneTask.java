/*
 * Background job that posts the phone-binding JSON built by BindingPhoneActivity and reports the
 * outcome to the activity's handler. It sends message 25 when the parsed status code is 1, and
 * otherwise message 24 with an error text in obj.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class BindPhoneTask implements Runnable {

	final BindingPhoneActivity activity;

	BindPhoneTask(BindingPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo info = WkApi.postAndParse(activity,
				"user/user_bindPhone.do", activity.toBindPhoneJson(),
				StatusInfo.class);
		handleBindResult(info);
	}

	private void handleBindResult(StatusInfo info) {
		if (info != null) {
			if (WkApi.getStatusCode(info) == 1) {
				activity.handler.sendEmptyMessage(25);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(activity.context, info);
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			activity.handler.sendMessage(msg);
		}
	}

}
