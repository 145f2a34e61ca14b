/*
 * Sends one chat message over the shared XMPP connection and reports whether the send call threw.
 * A collector filtered on the message's packet id is registered on that connection only for the
 * duration of the send.
 */
package com.talridex.util.xmpp;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Message;

import com.talridex.xmpp.XmppConnectionManager;

public class ChatPacketSender {
	/**
	 * 返回是否发送
	 */
	public static boolean sendChatMessage(Chat chat, Message xmppMsg) {
		// A collector is registered for the packet id while sending and cancelled afterwards.
		final PacketCollector collector = XmppConnectionManager.getInstance().getConnection()
				.createPacketCollector(new PacketIDFilter(
						xmppMsg.getPacketID()));
		// Returns false only when sending throws; true does not mean the server received it.
		try {
			chat.sendMessage(xmppMsg);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("发送聊天消息失败:" + xmppMsg.getPacketID() + ":" + xmppMsg.getBody());
			return false;
		} finally {
			// Runs on both paths, including after the catch has chosen to return false, so no
			// collector stays registered.
			collector.cancel();
		}
		return true;
	}
}
