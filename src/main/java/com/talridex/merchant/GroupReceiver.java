/*
 * Keeps MerchantGroupFragment's list in step with broadcasts: a logout empties the data and shows
 * the empty view, any other delivered action calls loadGroups.
 */
package com.talridex.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of MerchantGroupFragment: group changes ("MerchantGroup.BroadcastReceiver",
 * "new_group_data_refresh_ui", "del_group_refresh_ui") reload the merchant groups; a logout
 * clears the list.
 */
class GroupReceiver extends BroadcastReceiver {

	final MerchantGroupFragment fragment;

	GroupReceiver(MerchantGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Every action except logout reloads, including ones not named above; the receiver's
		// registered filter decides which actions arrive.
		if ("connection.logout".equals(action)) {
			// groups may still be null before a first load; the adapter holds its own data and is
			// cleared separately.
			if (fragment.groups != null) {
				fragment.groups.clear();
			}
			fragment.adapter.clearDatas();
			fragment.adapter.notifyDataSetChanged();
			fragment.updateEmptyView();
		} else {
			fragment.loadGroups();
		}
	}
}
