/*
 * Keeps the new-friends list and its offset in step with roster broadcasts. Added, updated or
 * subscribe events rebuild an entry from the stored request message with other_type 1 for that JID
 * and post it as message 3. When no such message exists, or on a delete, a present entry is
 * removed and message 5 carries the userId. friendMap and offset live on the activity and are
 * changed here directly.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.IMUser;
import com.talridex.entity.NewFriendsData;
import com.talridex.util.StringUtil;

import java.io.Serializable;

class NewFriendReceiver extends BroadcastReceiver {

	final NewFriendActivity activity;

	NewFriendReceiver(NewFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Serializable data = intent.getSerializableExtra("intent_user");
		// Logout always finishes the activity. Other broadcasts that carry no user extra are
		// dropped, so the cast below only ever sees a present value.
		if ("connection.logout".equals(action)) {
			this.activity.finish();
			return;
		}
		if (!StringUtil.isNotNull(data)) {
			return;
		}
		IMUser user = (IMUser) data;
		if ("roster.added".equals(action) || "roster.updated".equals(action) || "roster.subscribe".equals(action)) {
			OtherMessageDao otherMessageDao = OtherMessageDao.getInstance(context);
			IMOtherMsg otherMsg = otherMessageDao.findFirst(new String[] { "other_from", "other_type" },
					new String[] { user.getJid(), "1" });
			if (otherMsg != null) {
				NewFriendsData friend = new NewFriendsData();
				friend.setUserId(StringUtil.getUserIdFromJid(otherMsg.getFrom()));
				friend.setUserInfoId(otherMsg.getUserInfoId());
				friend.setName(otherMsg.getTitle());
				friend.setMessage(otherMsg.getContent());
				friend.setHeadUrl(otherMsg.getHeadUrl());
				friend.setType(1);
				// The relation is taken from the message sender's JID, not from the broadcast
				// user.
				friend.setContactType(ImDataCache.checkContactType(context, otherMsg.getFrom()));
				// offset counts entries added here: a user already in the map only has its entry
				// replaced, leaving offset unchanged, while a new one adds 1; for example, offset
				// 20 becomes 21 for a new requester.
				if (this.activity.friendMap.get(friend.getUserId()) != null) {
					this.activity.friendMap.remove(friend.getUserId());
				} else {
					this.activity.offset += 1;
				}
				this.activity.friendMap.put(friend.getUserId(), friend);

				Message msg = new Message();
				msg.what = 3;
				msg.obj = friend;
				this.activity.handler.sendMessage(msg);
			} else {
				// Without a stored request, a present entry is removed and offset drops by 1; an
				// absent one changes nothing, so offset never drops for users not in the map.
				if (this.activity.friendMap.get(user.getUserId()) != null) {
					this.activity.friendMap.remove(user.getUserId());
					this.activity.offset -= 1;
					Message msg = new Message();
					msg.what = 5;
					msg.arg1 = user.getUserId();
					this.activity.handler.sendMessage(msg);
				}
			}
		} else if ("roster.deleted".equals(action)) {
			if (this.activity.friendMap.get(user.getUserId()) != null) {
				this.activity.friendMap.remove(user.getUserId());
				this.activity.offset -= 1;
				Message msg = new Message();
				msg.what = 5;
				msg.arg1 = user.getUserId();
				this.activity.handler.sendMessage(msg);
			}
		}
	}
}
