/*
 * Routes broadcasts to the profile screen it was built with. Roster changes for the shown jid post
 * message 0. A login shows the loading dialog and runs loadTask again on a new thread. Logout
 * finishes the screen, and a greeting broadcast that carries a chat message posts message 5. Every
 * screen update goes through activity.handler, so this receiver never touches views itself.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.entity.IMUser;
import com.talridex.widget.DialogUtil;

import java.io.Serializable;

/**
 * Redraws the old profile screen on roster changes for its user and on a received greeting;
 * closes it on logout.
 */
class FriendReceiver extends BroadcastReceiver {

	final FriendInfoActivity activity;

	FriendReceiver(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("roster.added".equals(action) || "roster.deleted".equals(action)
				|| "roster.updated".equals(action) || "roster.subscribe".equals(action)) {
			Serializable data = intent.getSerializableExtra("intent_user");
			if (data != null) {
				// Roster broadcasts about other users are ignored, and a user whose jid is null
				// never matches.
				IMUser user = (IMUser) data;
				// showUserInfo recomputes the relation from the roster.
				if (user.getJid() != null && user.getJid().equals(activity.friendJid)) {
					activity.handler.sendEmptyMessage(0);
				}
			}
		} else if ("login".equals(action)) {
			activity.progressDialog = DialogUtil.showLoading(context, activity.progressDialog);
			new Thread(activity.loadTask).start();
		} else if ("connection.logout".equals(action)) {
			activity.finish();
		} else if ("GreetActivity.Receiver".equals(action)) {
			if (intent.getSerializableExtra("imchatmsg.key") != null) {
				activity.handler.sendEmptyMessage(5);
			}
		}
	}
}
