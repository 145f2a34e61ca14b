/*
 * Handles broadcasts for the group list screen. Logout finishes it, and any of three group-change
 * actions reloads the list through loadGroups. Any other action is ignored.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the group list when groups change; closes the screen on logout.
 */
class GroupActivityReceiver extends BroadcastReceiver {

	final GroupActivity activity;

	GroupActivityReceiver(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("connection.logout".equals(action)) {
			activity.finish();
		} else if ("GroupActivity.BroadcastReceiver".equals(action)
				|| "new_group_data_refresh_ui".equals(action)
				|| "del_group_refresh_ui".equals(action)) {
			// All three change actions share this one reload path.
			activity.loadGroups();
		}
	}
}
