/*
 * Keeps the friend profile screen in step with broadcasts. Roster changes for this screen's JID
 * recompute the relation and post message 0, login shows the loading dialog, and logout finishes
 * the screen. A greeting that carries a chat message extra posts message 5. A data refresh removes
 * a cached user that is missing or below subscription type 3 and rechecks the relation.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.data.ImDataCache;
import com.talridex.entity.IMUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.widget.DialogUtil;

import java.io.Serializable;

class NewFriendInfoReceiver extends BroadcastReceiver {

	final NewFriendInfoActivity activity;

	NewFriendInfoReceiver(NewFriendInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("roster.added".equals(action) || "roster.deleted".equals(action) || "roster.updated".equals(action)
				|| "roster.subscribe".equals(action)) {
			Serializable data = intent.getSerializableExtra("intent_user");
			if (data != null) {
				IMUser user = (IMUser) data;
				// Events for other users are ignored; a user extra of another type would throw
				// ClassCastException.
				if (user.getJid().equals(this.activity.toJid)) {
					this.activity.relation = ImDataCache.checkContactType(context, this.activity.toJid);
					this.activity.handler.sendEmptyMessage(0);
				}
			}

		} else if ("login".equals(action)) {
			this.activity.progressDialog = DialogUtil.showLoading(context, this.activity.progressDialog);
		} else if ("connection.logout".equals(action)) {
			this.activity.finish();
		} else if ("GreetActivity.Receiver".equals(action)) {
			Serializable obj = intent.getSerializableExtra("imchatmsg.key");
			if (obj != null) {
				this.activity.handler.sendEmptyMessage(5);
			}
		} else if (intent.getAction().equals("new_data_refresh_ui")) {
			if (ImDataCache.getUser(this.activity.toJid) == null
					|| ImDataCache.getUser(this.activity.toJid).getSubscriptionType() < 3) {
				ImDataCache.removeUser(context, this.activity.toJid, 0, 0);
				this.activity.relation = ImDataCache.checkContactType(context, this.activity.toJid);
			}
			// The group-member task runs only for a known userId that is not the logged-in user's
			// own.
			if (this.activity.userId != 0 && this.activity.userId != LoginSuccessInfo.getInstance(context).getUserId()) {
				new Thread(new GroupMemRemovedRunnable(this)).start();
			}
		}
	}

}
