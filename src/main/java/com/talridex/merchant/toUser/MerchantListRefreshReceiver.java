/*
 * Broadcast receiver that starts a background refresh of MerchantListActivity's list for any
 * broadcast it receives, without looking at the intent.
 */
package com.talridex.merchant.toUser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收刷新消息: "refresh_MerchantList" and "login_to_refresh" reload the merchant list.
 */
class MerchantListRefreshReceiver extends BroadcastReceiver {

	final MerchantListActivity activity;

	MerchantListRefreshReceiver(MerchantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.listView.refreshInBackground();
	}

}
