/*
 * Broadcast receiver that reloads the merchant shown in MerchantDetailActivity whenever it
 * receives a broadcast; it does not check the intent's action.
 */
package com.talridex.merchant.toUser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of MerchantDetailActivity for the "login" and "connection.logout" broadcasts: the
 * merchant is loaded again, so the follow state and chat button match the new login state.
 */
class LoginStateReceiver extends BroadcastReceiver {

	private final MerchantDetailActivity activity;

	LoginStateReceiver(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A finishing activity is skipped, so no reload starts for a screen that is closing.
		if (activity.isFinishing()) {
			return;
		}
		activity.loadMerchantInfo();
	}
}
