/*
 * Reloads the fragment's nearby list whenever a broadcast with the action "GreetActivity.Receiver"
 * arrives, and ignores every other action.
 */
package com.talridex.ui.nearby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 
 * 打招呼刷新列表的广播
 */
class GreetReceiver extends BroadcastReceiver {

	final NearbyFragment nearbyFragment;

	GreetReceiver(final NearbyFragment nearbyFragment) {
		this.nearbyFragment = nearbyFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("GreetActivity.Receiver".equals(intent.getAction())) {
			nearbyFragment.loadNearList();
		}
	}
}
