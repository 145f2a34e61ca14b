/*
 * Reacts to three broadcasts for the search fragment: a custom greeting count, a recently-used
 * save notice that reloads tags, and connectivity changes. Each branch writes fragment fields or
 * starts one of the fragment's tasks on a new thread.
 */
package com.talridex.ui.seach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

class SeachBroadcastReceiver extends BroadcastReceiver {
	final SeachFragment fragment;

	SeachBroadcastReceiver(SeachFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("seachfragment_reciver")) {
			// A positive greeting count sets friendState to 2 and starts the fragment's
			// refreshTask on a new thread.
			int amount_greet = intent.getIntExtra("amount_greet", 0);
			// 有新朋友
			if (amount_greet > 0) {
				fragment.friendState = 2;
				new Thread(fragment.refreshTask).start();
			}
			else {
				// With no new greetings the state toggles: 0 becomes 1, while 1 or 2 becomes 0.
				// Each transition sets its own tip text and hides the banner.
				if (fragment.friendState == 0) {
					fragment.friendState = 1;
					fragment.bannerImage.setVisibility(View.INVISIBLE);
					fragment.tipText.setText("附近有好友出没!");
				} else {

					fragment.friendState = 0;
					fragment.tipText.setText("附近有新朋友!");
					fragment.bannerImage.setVisibility(View.INVISIBLE);
				}
			}
		} else if (action.equals("save_RecentlyUsed")) {
			fragment.loadTagsInBackground();
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// Either a connected mobile or a connected wifi interface is enough. Tags are fetched
			// only when typeTags is null or empty, so a reconnect does not refetch tags that are
			// already loaded.
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mobileNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// a device may lack a mobile or wifi interface, leaving its info null
			if (((mobileNetInfo != null && mobileNetInfo.isConnected())
					|| (wifiNetInfo != null && wifiNetInfo.isConnected()))
					&& (fragment.typeTags == null || fragment.typeTags.size() == 0)) {
				new Thread(fragment.tagsTask).start();
			}
		}

	}

}
