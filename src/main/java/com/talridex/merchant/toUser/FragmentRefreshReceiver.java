/*
 * Reloads the party list of the activity-tab fragment whenever the broadcast it is registered for
 * arrives, whatever the intent holds.
 */
package com.talridex.merchant.toUser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver to reload fragment data.
 * 
 */
class FragmentRefreshReceiver extends BroadcastReceiver {

	private final MerchantDetailActivityFragment fragment;

	FragmentRefreshReceiver(MerchantDetailActivityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// false selects the plain reload; the load-more click path calls refreshList with true.
		fragment.refreshList(false);
	}
}
