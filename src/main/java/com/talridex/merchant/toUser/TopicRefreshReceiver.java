package com.talridex.merchant.toUser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.activity.WkApplication;

/**
 * Broadcast receiver for refreshing topic data.
 * 
 */
class TopicRefreshReceiver extends BroadcastReceiver {

	final MerchantDetailTopicFragment fragment;

	TopicRefreshReceiver(MerchantDetailTopicFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Reloads on the login broadcast; topic updates broadcast by other screens
	 * are handed to a background task that applies them to the local list.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// getAction is dereferenced directly, so every registered broadcast must carry an action.
		if (action.equals("login_to_refresh")) {
			fragment.initHeaderView();
		} else if (action.equals("refresh_AllPage")) {
			String cls = intent.getStringExtra("className");
			int flag = intent.getIntExtra("flag", 0);
			// Only flag 6 is handled, and broadcasts sent from this same class are skipped so its
			// own changes are not applied twice.
			if (flag == 6
					&& !MerchantDetailTopicFragment.class.getSimpleName().equals(cls)) {
				// The list walk runs on a shared executor; updates reach the UI only through
				// handler code 200.
				WkApplication.executorForDealData
						.submit(new DiscussUpdateTask(this, intent, context));
			}
		}
	}
}
