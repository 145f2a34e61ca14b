/*
 * Joins any multi-user chat room the user is invited to. It uses the cached MultiUserChat for that
 * room and the logged-in user's XMPP name as nickname. A room that is already joined is left
 * alone, and a failed join is only printed.
 */
package com.talridex.service;

import com.talridex.data.MultiUserChatCache;
import com.talridex.entity.LoginSuccessInfo;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;

class GroupInvitationListener implements InvitationListener {

	final ConnectionListenerManager owner;

	GroupInvitationListener(ConnectionListenerManager connectionListenerManager) {
		this.owner = connectionListenerManager;
	}

	@Override
	public void invitationReceived(Connection connection, String room, String inviter, String reason,
			String password, Message message) {
		try {
			MultiUserChat chat = MultiUserChatCache.getChat(room);
			if (!chat.isJoined()) {
				DiscussionHistory history = new DiscussionHistory();
				// Asking for zero characters of history means no earlier room messages are
				// replayed on join.
				history.setMaxChars(0);
				// A null password is passed, and the wait for the server is Smack's default packet
				// reply timeout.
				chat.join(LoginSuccessInfo.getInstance(owner.context).getXmpp_username(), null, history,
						SmackConfiguration.getPacketReplyTimeout());
			}
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

}
