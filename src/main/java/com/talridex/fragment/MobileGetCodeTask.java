/*
 * Background job that asks user/user_getPhoneCode.do to send a verification code and reports to
 * resultHandler: 0x19 when status is 1, otherwise 0x1c with the error text.
 */
package com.talridex.fragment;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class MobileGetCodeTask implements Runnable {

	final MobileRegisterFragment mobileFragment;

	MobileGetCodeTask(MobileRegisterFragment registerFragment) {
		this.mobileFragment = registerFragment;
	}

	@Override
	public void run() {
		StatusInfo info = WkApi.queryStatus(mobileFragment.context, "user/user_getPhoneCode.do",
				mobileFragment.buildPhoneCodeJson());
		// Resetting retryCount to 0 tells MobileRegisterHandler that a 0x19 means a code was sent,
		// not that registration succeeded.
		mobileFragment.retryCount = 0;
		handleCodeResult(info);
	}

	private void handleCodeResult(StatusInfo info) {
		if (info != null) {
			if (info.getStatus() == 1) {
				mobileFragment.resultHandler.sendEmptyMessage(0x19);
			} else {
				Message message = new Message();
				message.obj = WkApi.getErrorMessage(mobileFragment.context, info);
				message.what = 0x1c;
				mobileFragment.resultHandler.sendMessage(message);
			}
		} else {
			// A null response still yields 0x1c, carrying whatever getErrorMessage returns when
			// there is no status.
			Message message = new Message();
			message.obj = WkApi.getErrorMessage(mobileFragment.context, (StatusInfo) null);
			message.what = 0x1c;
			mobileFragment.resultHandler.sendMessage(message);
		}
	}

}
