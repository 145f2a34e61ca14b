/*
 * Routes chat broadcasts to the owning BaseChatActivity by action string: new messages go to
 * addMessage, changed ones to updateMessage, deletions to onNotify, removed contacts and groups to
 * onError with their jid, login and group refreshes to onUserRemoved, and logout finishes the
 * screen. Message and user extras are cast only when present; other actions are ignored.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.entity.IMChatMsg;
import com.talridex.entity.IMUser;
import com.talridex.util.StringUtil;

import java.io.Serializable;

/**
 * 消息接收器类
 */
class ChatMessageReceiver extends BroadcastReceiver {

	final BaseChatActivity activity;

	ChatMessageReceiver(BaseChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("chatmessage.newmessage".equals(action)) {
			Serializable imChatMsgSer = intent.getSerializableExtra("imchatmsg.key");
			if (imChatMsgSer != null) {
				IMChatMsg imChatMsg = (IMChatMsg) imChatMsgSer;
				activity.addMessage(imChatMsg);
			}
		} else if ("chatmessage.oldmessage".equals(action)) {
			Serializable imChatMsgSer = intent.getSerializableExtra("imchatmsg.key");
			if (imChatMsgSer != null) {
				IMChatMsg imChatMsg = (IMChatMsg) imChatMsgSer;
				activity.updateMessage(imChatMsg);
			}
		} else if ("chatmessage.delete".equals(action)) {
			// userId falls back to -1 and packetId to null when the extra is absent; both are
			// passed on unchecked.
			int userId = intent.getIntExtra("userId", -1);
			String packetId = intent.getStringExtra("packetId");
			activity.onNotify(userId, packetId);
		} else if ("roster.deleted".equals(action)) {
			Serializable imUserSer = intent.getSerializableExtra("intent_user");
			if (imUserSer != null) {
				IMUser user = (IMUser) imUserSer;
				activity.onError(user.getJid());
			}
		} else if ("login".equals(action) || "new_group_data_refresh_ui".equals(action)) {
			activity.onUserRemoved(action);
		} else if ("del_group_refresh_ui".equals(action)) {
			// The numeric group id is turned into a jid through getGroupJid as a string, e.g. id
			// 12 is passed as "12".
			int groupId = intent.getIntExtra("groupuser_groupId", 0);
			activity.onError(StringUtil.getGroupJid(context, groupId + ""));
		} else if ("connection.logout".equals(action)) {
			activity.finish();
		}
	}
}
