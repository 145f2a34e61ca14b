/*
 * Carries out one friend request off the UI thread. If the target id matches the logged-in user,
 * it opens the user's own profile screen. Otherwise it acts only when ReConnectService reports
 * connection type 3. Types 0 and 1 send a subscribe request that carries the note. Type 2 accepts
 * at once: it approves the subscription, adds a roster entry and records the friendship on the
 * server for both sides. The context must be an Activity, because toasts are posted through
 * runOnUiThread.
 */
package com.talridex.util.xmpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.StringUtil;

class AddFriendRunnable implements Runnable {

	private final String jid;
	private final Context context;
	private final int type;
	private final String nickname;
	private final int fromType;
	private final int userInfoId;

	AddFriendRunnable(final String jid,
			final Context context, final int type,
			final String nickname, final int fromType, final int userInfoId) {
		this.jid = jid;
		this.context = context;
		this.type = type;
		this.nickname = nickname;
		this.fromType = fromType;
		this.userInfoId = userInfoId;
	}

	@Override
	public void run() {
		// A request aimed at oneself opens the profile screen instead of contacting the server.
		if(StringUtil.toInt(jid) == LoginSuccessInfo.getInstance(context).getUserId()) {
			Intent intent = new Intent(context, UserInfoActivity.class);
			context.startActivity(intent);
		}
		else if(ReConnectService.getConnectStatus(context).getType() == 3){
			if(type == 0 || type == 1){
				// subscribeIfNotFull returns true when 500 or more friends exist and shows its own
				// toast, so the request goes ahead only on false.
				if(!RosterRequestSender.subscribeIfNotFull(context, jid)){
					((Activity)context).runOnUiThread(new SubmittedToastRunnable(this, context));
					// The nickname field holds the verification note here, and createRosterEntry
					// sends it as the presence message.
					RosterRequestSender.addToRoster(context, jid, null, null, nickname, fromType);
				}
			}else if(type == 2){
				if(!RosterRequestSender.subscribeIfNotFull(context, jid)){
					((Activity)context).runOnUiThread(new SubmittedToastRunnable2(this, context));
					RosterRequestSender.sendSubscribedPresence(jid);
					RosterRequestSender.createRosterEntry(jid, null, null, null, fromType);
					// Called twice with the ids swapped, so the server stores the link for each
					// side.
					RosterRequestSender.submitAddFriend(context, LoginSuccessInfo.getInstance(context).getUserInfoId(), userInfoId);
					RosterRequestSender.submitAddFriend(context, userInfoId, LoginSuccessInfo.getInstance(context).getUserInfoId());
				}
			}
		}
	}
}
