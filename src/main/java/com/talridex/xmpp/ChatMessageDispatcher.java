/*
 * Routes outgoing chat messages through MessageSender sessions, one per recipient jid, cached in a
 * static map and attached to the caller's callback on every lookup. send delivers a message to one
 * jid. sendToGroup sends the same message object to each member jid of a group, skipping the
 * current user, and stops at the first failure. Those member jids are cached statically per group
 * id. Both send methods end in saveAndNotify, which stores status 1 or 2 by packet id and then
 * calls the callback or broadcasts the message. sendSilently sends without storing or notifying.
 */
package com.talridex.xmpp;

import android.content.Context;
import android.content.Intent;

import com.talridex.api.RequestApi;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.IMGroupUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageDispatcher {
	/**
	 * Keyed by recipient jid and static, so the sessions outlive any one dispatcher object. An
	 * entry is added only when session creation succeeds.
	 */
	private static HashMap<String, MessageSender> sessions = new HashMap<String, MessageSender>();
	private MessageCallback callback;

	// 群成员缓存
	private static Map<Integer, List<String>> groupMembers = new HashMap<Integer, List<String>>();
	/**
	 * Lazily creates a single dispatcher; the session and member caches are static, so they are
	 * shared regardless of the instance.
	 */
	private static ChatMessageDispatcher instance;

	public static ChatMessageDispatcher getInstance() {
		if (instance == null)
			instance = new ChatMessageDispatcher();
		return instance;
	}

	/**
	 * Drops every cached session, so the next send to a jid builds a new ChatMessageSender.
	 */
	public void clearSessions() {
		sessions.clear();
	}

	/**
	 * userType and resource are not used. The new session starts with the callback instance field
	 * as its listener, which getSessionWithCallback then replaces. On an exception the method
	 * returns null and nothing is cached.
	 */
	private MessageSender createSession(String jid, int userId, int userType,
			String resource) {
		MessageSender chatSession = null;
		try {
			chatSession = new ChatMessageSender(userId, jid);
			chatSession.setListener(callback);
			sessions.put(jid, chatSession);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chatSession;
	}

	/**
	 * The given callback replaces whatever listener the cached session had, so the last caller for
	 * a jid gets its events. Returns null if no session could be made.
	 */
	private MessageSender getSessionWithCallback(IMChatMsg message,
			MessageCallback callback) {
		MessageSender session = getOrCreateSession(message.getToJid(),
				message.getUserId(), message.getChatType(), "");
		if (session != null)
			session.setListener(callback);
		return session;
	}

	/**
	 * A cached session is returned as is, unless a non-empty resource is given; in that case
	 * close(resource) is called on it first. getSessionWithCallback always passes an empty
	 * resource.
	 */
	private MessageSender getOrCreateSession(String jid, int userId,
			int userType, String resource) {
		MessageSender session = null;
		if (sessions != null) {
			session = sessions.get(jid);
			if (session == null) {
				session = createSession(jid, userId, userType, resource);
			} else if (StringUtil.isNotEmpty(resource)) {
				session.close(resource);
			}
		}
		return session;
	}

	/**
	 * message.getUserId() is used both to create the session and as the push target. A successful
	 * send sets status 1 and pushes the content to that user. A null session or a failed send
	 * queries the connection status and sets status 2. In both cases saveAndNotify stores and
	 * reports the message.
	 */
	public void send(Context context, IMChatMsg message,
			MessageCallback callback) {
		MessageSender session = getSessionWithCallback(message, callback);
		boolean sentOut = session != null && session.send(context, message);
		if (sentOut) {
			// 发送成功
			message.setStatus(1);
			List<Integer> lstUserId = new ArrayList<Integer>();
			lstUserId.add(message.getUserId());
			RequestApi.sendIosPushMessage(context, lstUserId,
					message.getContent());
		} else {
			// 发送失败
			ReConnectService.getConnectStatus(context);
			message.setStatus(2);
		}
		saveAndNotify(context, message, callback);
	}

	/**
	 * 发送群消息
	 */
	public void sendToGroup(Context context, IMChatMsg message,
			MessageCallback callback) {
		// message.getUserId() serves as the group id for both the group info lookup and the member
		// cache.
		IMGroupInfo groupInfo = ImDataCache.getGroupInfo(message.getUserId());
		List<String> jids = groupMembers.get(message.getUserId());
		List<Integer> lstUserId = new ArrayList<Integer>();
		// When no jids are cached, members are loaded, and each one is sent to as it is collected.
		// The list is cached only if every send succeeds. If the loaded list is null or empty,
		// nothing is sent and the code falls through to the success path with an empty push list.
		if (jids == null || jids.size() == 0) {
			List<IMGroupUser> members = ImDataCache.loadGroupUsers(null,
					message.getUserId(), false);
			if (members != null && members.size() > 0) {
				jids = new ArrayList<String>();
				String jid = LoginSuccessInfo.getInstance(context).getUserJid();
				for (IMGroupUser groupUser : members) {
					if (groupUser.getUserJid().equals(jid))
						continue;
					jids.add(groupUser.getUserJid());
					message.setToJid(groupUser.getUserJid());
					MessageSender session = getSessionWithCallback(message,
							callback);
					// A recipient gets user type 1 only in a type-1 group when that member is the
					// owner; every other recipient gets 0.
					if (groupInfo != null && groupInfo.getType() == 1
							&& groupInfo.getOwnerId() == groupUser.getUserId()) {
						message.setToUserType(1);
					} else {
						message.setToUserType(0);
					}
					// The first failure ends the whole group send. Example: members self, B and C,
					// where B succeeds and C fails, give status 2, a save, a push to B's id only,
					// and a return without caching the jids.
					if (session == null || !session.send(context, message)) {
						// 发送失败
						ReConnectService.getConnectStatus(context);
						message.setStatus(2);
						saveAndNotify(context, message, callback);
						RequestApi.sendIosPushMessage(context, lstUserId,
								message.getContent());
						return;
					} else {
						lstUserId.add(StringUtil.parseUserId(message.getToJid()));
					}
				}
				groupMembers.put(message.getUserId(), jids);
			}
		} else {
			String jid = LoginSuccessInfo.getInstance(context).getUserJid();
			// Cached path: the same send runs for each member, and the owner check compares the
			// user id parsed from the jid.
			for (String toJid : jids) {
				if (toJid.equals(jid)) {
					continue;
				}
				message.setToJid(toJid);
				MessageSender session = getSessionWithCallback(message,
						callback);
				if (groupInfo != null && groupInfo.getType() == 1
						&& groupInfo.getOwnerId() == StringUtil
								.parseUserId(toJid)) {
					message.setToUserType(1);
				} else {
					message.setToUserType(0);
				}
				if (session == null || !session.send(context, message)) {
					// 发送失败
					ReConnectService.getConnectStatus(context);
					message.setStatus(2);
					saveAndNotify(context, message, callback);
					RequestApi.sendIosPushMessage(context, lstUserId,
							message.getContent());
					return;
				} else {
					lstUserId.add(StringUtil.parseUserId(message.getToJid()));
				}
			}
		}
		// 发送成功
		message.setStatus(1);
		// Reached only when no send failed. The message still carries the last member's toJid and
		// user type from the loop.
		saveAndNotify(context, message, callback);
		RequestApi.sendIosPushMessage(context, lstUserId, message.getContent());
	}

	/**
	 * Any status other than 0 removes the packet id from XmppConnectionManager.pendingMessages.
	 * For content types 1, 2 and 3, the stored row with the same packet id replaces the in-memory
	 * message and only the new status is kept, so the callback or broadcast receives the stored
	 * copy.
	 */
	private void saveAndNotify(Context context, IMChatMsg message,
			MessageCallback callback) {
		if (message.getStatus() != 0) {
			XmppConnectionManager.pendingMessages.remove(message.getxPacketId());
		}
		if (message.getContentType() == 1
				|| message.getContentType() == 2
				|| message.getContentType() == 3) {
			List<IMChatMsg> msgs = ChatMsgDao.getInstance(context)
					.queryChatMsgs(
							new String[] { "chatmsg_xPacketId" },
							new String[] { message.getxPacketId() },
							message.getFromUserType());
			if (msgs != null && msgs.size() > 0) {
				int status = message.getStatus();
				message = msgs.get(0);
				message.setStatus(status);
			}
		}
		// The update is matched on the packet id column and scoped by the sender's user type.
		ChatMsgDao.getInstance(context).updateChatMsg(message,
				"chatmsg_xPacketId", message.getxPacketId(),
				message.getFromUserType());
		if (callback != null) {
			callback.onMessageSent(message);
		} else {
			// Without a callback, the result goes out as a broadcast that carries the message
			// under imchatmsg.key.
			Intent intent = new Intent("chatmessage.oldmessage");
			intent.putExtra("imchatmsg.key", message);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 设置群成员缓存
	 */
	public void setGroupMembers(Context context, int groupId,
			List<IMGroupUser> members) {
		// A null or empty list leaves the existing cache untouched. Otherwise the current user's
		// jid is left out and the group's entry is replaced.
		if (members == null || members.size() <= 0)
			return;
		String jid = LoginSuccessInfo.getInstance(context).getUserJid();
		List<String> jids = new ArrayList<String>();
		for (IMGroupUser groupUser : members) {
			if (groupUser.getUserJid().equals(jid))
				continue;
			jids.add(groupUser.getUserJid());
		}
		groupMembers.put(groupId, jids);
	}

	/**
	 * After removal, the next sendToGroup for this group reloads its members through ImDataCache.
	 */
	public void removeGroupMembers(int groupId) {
		groupMembers.remove(groupId);
	}

	/**
	 * Sends with no listener and a null context, leaving the status, the database and the pending
	 * list untouched. Returns false when no session exists or the send fails.
	 */
	public boolean sendSilently(IMChatMsg message) {
		MessageSender session = getSessionWithCallback(message, null);
		return session != null && session.send(null, message);
	}
}
