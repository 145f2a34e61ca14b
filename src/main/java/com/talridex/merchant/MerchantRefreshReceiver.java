/*
 * On any broadcast it is registered for, asks the activity's list view to refresh in the
 * background; the intent itself is not inspected.
 */
package com.talridex.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refresh_MerchantList": reloads the list of the old merchant/MerchantListActivity.
 */
class MerchantRefreshReceiver extends BroadcastReceiver {
	final MerchantListActivity activity;

	MerchantRefreshReceiver(MerchantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.listView.refreshInBackground();
	}
}
