/*
 * Sends IMChatMsg objects as XMPP messages to one fixed jid over the current authenticated
 * connection. send reuses a cached Chat until the connection object changes, copies the message's
 * packet id, body and typed fields into imchatmsg.* properties, and hands delivery to
 * ChatPacketSender. close drops the cached Chat so that the next send builds a new one.
 */
package com.talridex.xmpp;

import android.content.Context;

import com.talridex.entity.IMChatMsg;
import com.talridex.util.StringUtil;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * 与一个 jid 的单聊会话：把 IMChatMsg 转成带 imchatmsg.* 属性的 XMPP 消息发出
 */
public class ChatMessageSender implements MessageSender {

	private final int userId;
	private final String jid;
	private MessageCallback listener;
	private Chat chat;
	/** chat 所属的连接，连接换了就重建 chat */
	private XMPPConnection chatConnection;

	public ChatMessageSender(int userId, String jid) {
		this.userId = userId;
		this.jid = jid;
	}

	@Override
	public void setListener(MessageCallback listener) {
		this.listener = listener;
	}

	@Override
	public synchronized boolean send(Context context, IMChatMsg message) {
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		// With no connection, or before authentication, nothing is sent and false is returned.
		if (connection == null || !connection.isAuthenticated()) {
			return false;
		}
		// The check compares by reference, so any different connection object forces a new Chat
		// bound to it.
		if (chat == null || chatConnection != connection) {
			chatConnection = connection;
			chat = connection.getChatManager().createChat(jid, null);
		}
		Message xmppMsg = new Message();
		// packetId 与本地记录一致，接收方以它去重，发送方以它更新状态
		if (StringUtil.isNotEmpty(message.getxPacketId())) {
			xmppMsg.setPacketID(message.getxPacketId());
		}
		xmppMsg.setBody(message.getContent());
		xmppMsg.setProperty("imchatmsg.contenttype", message.getContentType());
		xmppMsg.setProperty("imchatmsg.chattype", message.getChatType());
		// 群消息的群号放在 userId 里
		if (message.getChatType() == 1) {
			xmppMsg.setProperty("imchatmsg.groupid", message.getUserId());
		}
		xmppMsg.setProperty("imchatmsg.fromusertype", message.getFromUserType());
		xmppMsg.setProperty("imchatmsg.tousertype", message.getToUserType());
		xmppMsg.setProperty("imchatmsg.receivetype", message.getReceiveType());
		xmppMsg.setProperty("imchatmsg.groupchange", message.getGroupChange());
		xmppMsg.setProperty("imchatmsg.deluserid", message.getDelUserId());
		xmppMsg.setProperty("imchatmsg.voicetime", message.getVoiceTime());
		// The time property is added only when a date is set; the other properties are always
		// included.
		if (message.getDate() != null) {
			xmppMsg.setProperty("imchatmsg.time", message.getDate());
		}
		return com.talridex.util.xmpp.ChatPacketSender.sendChatMessage(chat, xmppMsg);
	}

	@Override
	public synchronized void close(String resource) {
		// The resource argument is ignored. Clearing chat makes the next send create a new one.
		chat = null;
	}
}
