/*
 * Reacts to two broadcast actions on behalf of the merchant home fragment and ignores every other
 * action.
 */
package com.talridex.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of MerchantMainFragment: "refresh_unread_message" recounts the badges,
 * "connection.logout" checks the login type again, which switches to the empty layout.
 */
class MerchantMainReceiver extends BroadcastReceiver {
	final MerchantMainFragment fragment;

	MerchantMainReceiver(MerchantMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive after the fragment has left its activity are dropped, so neither
		// action reaches a detached fragment.
		if (fragment.getActivity() == null) {
			return;
		}
		if ("refresh_unread_message".equals(intent.getAction())) {
			fragment.updateUnreadBadge();
		} else if ("connection.logout".equals(intent.getAction())) {
			fragment.isMerchantUser();
		}
	}
}
