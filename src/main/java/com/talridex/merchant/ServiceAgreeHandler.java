/*
 * Handles message 0 from the agreement page by moving to another host through WkApi and loading
 * the agreement again.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.api.WkApi;

class ServiceAgreeHandler extends Handler {
	final MerchantServiceAgreeActivity activity;

	ServiceAgreeHandler(MerchantServiceAgreeActivity activity) {
		this.activity = activity;
	}

	/*
	 * on receives message from child thread to update the ui element
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:// 切换主机地址后重新加载
			// The loaded flag is cleared before reloading, so repeated 0 messages during one load
			// cause only one host switch.
			if (activity.loaded) {
				activity.loaded = false;
				activity.hostUrl = WkApi.switchHost(activity, activity.hostUrl);
				activity.loadAgreement();
			}
			break;
		}
	}
}
