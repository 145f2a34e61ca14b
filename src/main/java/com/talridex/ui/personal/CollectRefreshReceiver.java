/*
 * Reloads the collect list when a login broadcast arrives. It also reloads for a page-wide refresh
 * broadcast that carries type 23 and was not sent by CollectListActivity itself.
 */
package com.talridex.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CollectRefreshReceiver extends BroadcastReceiver {

	final CollectListActivity activity;

	CollectRefreshReceiver(CollectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals("login_to_refresh")) {
			activity.onRefresh();
		} else if (action.equals("refresh_AllPage")) {
			final String className = intent
					.getStringExtra("className");
			// Broadcasts whose className is this activity's own name are skipped. If className is
			// missing, getStringExtra gives null, which never equals the name, so those broadcasts
			// pass.
			if (!CollectListActivity.class.getSimpleName().equals(
					className)) {
				final int type = intent.getIntExtra("type", 0);
				if (type == 23)
					activity.onRefresh();
			}
		}
	}
}
