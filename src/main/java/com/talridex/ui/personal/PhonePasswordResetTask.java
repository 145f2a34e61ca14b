/*
 * Posts the fragment's bind-phone JSON to the phone password-reset endpoint, parses the reply as a
 * StatusInfo and reports to fragment.handler. It sends message 25 when the status code is 1 and
 * message 24 with an error text otherwise. All UI work is left to the handler.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class PhonePasswordResetTask implements Runnable {

	final PhoneFindPasswordFragment fragment;
	
	PhonePasswordResetTask(PhoneFindPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		StatusInfo result = WkApi.postAndParse(fragment.context,
				"user/user_phoneBackPassword.do",
				fragment.buildBindPhoneJson(), StatusInfo.class);
		handleResult(result);
	}

	private void handleResult(StatusInfo result) {
		if (result != null) {
			if (WkApi.getStatusCode(result) == 1) {
				fragment.handler.sendEmptyMessage(25);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(fragment.context, result);
				fragment.handler.sendMessage(msg);
			}

		} else {
			// A null result is also reported as 24; the error text is then built from null instead
			// of from a reply.
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(fragment.context, null);
			fragment.handler.sendMessage(msg);
		}
	}
}
