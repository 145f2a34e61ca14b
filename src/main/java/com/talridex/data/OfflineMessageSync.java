/*
 * Pulls the messages the XMPP server held while the user was offline, stores and announces each
 * new one, then deletes them from the server. syncOfflineMessages skips messages whose packet id
 * and sender are already in the chat table, and hands group change messages to GroupMessageHelper.
 * Ordinary chats from a qualifying group or a friend go to handleChatMessage. Text is built at
 * once, while media goes to OfflineMessageTask on a three-thread pool that downloads the file
 * before broadcasting. After the loop, one broadcast refreshes the conversation list, and
 * NoticeManager raises an alert from the most recent handler result.
 */
package com.talridex.data;

import android.content.Context;
import android.content.Intent;

import com.talridex.activity.R;
import com.talridex.activity.MainActivity;
import com.talridex.entity.ChatContent;
import com.talridex.entity.IMChatMsg;
import com.talridex.service.ChatMessageManager;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.GroupMessageHelper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.OfflineMessageManager;

/**
 * 离线消息同步。离线图片、视频等在后台线程下载。
 * 
 */
public class OfflineMessageSync {
	/**
	 * Lazily created and unsynchronized; the pool made in the constructor belongs to this single
	 * instance.
	 */
	private static OfflineMessageSync instance = null;
	private OfflineMessageManager offlineManager = null;
	private ExecutorService executor = null;

	private OfflineMessageSync() {
		super();
		// At most three downloads run at once, and further tasks wait in the pool's queue.
		executor = Executors.newFixedThreadPool(3); // 用于下载离线文件的线程池
	}

	public static OfflineMessageSync getInstance() {
		if (instance == null) {
			instance = new OfflineMessageSync();
		}
		return instance;
	}

	/**
	 * 同步离线消息。离线图片、视频在后台下载。
	 * 
	 * @param connection
	 * @param context
	 */
	public void syncOfflineMessages(XMPPConnection connection, Context context) {
		// A new manager is made on each call, bound to the connection passed in.
		offlineManager = new OfflineMessageManager(connection);
		ChatContent chat = null; // 用于显示
		int messageCount = 0;
		try {
			// 获取所有离线消息
			@SuppressWarnings("unchecked")
			Iterator<org.jivesoftware.smack.packet.Message> it = offlineManager.getMessages();
			// The count, not the iterator, decides whether anything is processed and whether the
			// server copies are deleted afterwards.
			messageCount = offlineManager.getMessageCount();
			// 处理离线消息
			int flag = 0;
			if (messageCount > 0) {
				while (it.hasNext()) {
					flag++;
					org.jivesoftware.smack.packet.Message message = it.next();
					try {
					// Messages without a body, or whose body is the text null, are skipped.
					if (message != null && message.getBody() != null && !message.getBody().equals("null")) {
						// The bare jid is the key for both the duplicate check and the friend
						// check below.
						String jid = StringUtil.getBareJid(message.getFrom());
						// 判断该离线消息是否已存在ChatMsg中
						List<IMChatMsg> msgs = ChatMsgDao.getInstance(context).queryChatMsgs(new String[] { "chatmsg_xPacketId", "chatmsg_fromJid" }, new String[] { message.getPacketID(), jid }, 0);
						// 如果没找到，再从1找下
						if(msgs == null || msgs.size() == 0 ){
							// The query is retried with 1 as the last argument. A hit in either
							// query means the message was already stored, so it is skipped.
							msgs = ChatMsgDao.getInstance(context).queryChatMsgs(new String[] { "chatmsg_xPacketId", "chatmsg_fromJid" }, new String[] { message.getPacketID(), jid }, 1);
						}
						if (msgs != null && msgs.size() > 0) {
							continue;
						}
						// 聊天消息类型
						Integer receivetype = (Integer) message.getProperty("imchatmsg.receivetype");
						Integer chattype = (Integer) message.getProperty("imchatmsg.chattype");
						Integer groupid = (Integer) message.getProperty("imchatmsg.groupid");
						

						// With receivetype 1, chat type 2 is built and passed to
						// ChatMessageManager.broadcastGreet, and chat type 3 goes through
						// handleChatMessage. Any other chat type is ignored.
						if (StringUtil.isNotNull(receivetype) && receivetype.intValue() == 1) {
							if (StringUtil.isNotNull(chattype) && chattype.intValue() == 2) {
								chat = ChatMessageManager.buildChatContent(message, null, true, true);
								// 发送消息广播
								ChatMessageManager.broadcastGreet(chat);
							} else if (StringUtil.isNotNull(chattype) && chattype.intValue() == 3) {
								chat = handleChatMessage(context, message);
							}
						} else {
							if (StringUtil.isNotNull(groupid) && groupid.intValue() > 0) {
								int groupId = groupid.intValue();
								// 该消息对应group在本地缓存中存在时处理
								Integer groupchange = (Integer) message.getProperty("imchatmsg.groupchange");

							
								// A group message passes when groupchange equals 1 or the group is
								// cached. For example, groupchange 1 for an uncached group still
								// passes, while groupchange 0 for an uncached group is dropped.
								if (!(StringUtil.isNull(groupchange) || groupchange.intValue() != 1) || ImDataCache.isGroupCached(groupId)) {
									// Any positive groupchange goes to GroupMessageHelper with the
									// removed user's id, or 0 when none is set. Otherwise the
									// message is treated as an ordinary group chat.
									if (StringUtil.isNotNull(groupchange) && groupchange.intValue() > 0) {
										// 群请求处理
										Integer delUserId = (Integer) message.getProperty("imchatmsg.deluserid");
										int userId = 0;
										if (StringUtil.isNotNull(delUserId) && delUserId.intValue() > 0) {
											userId = delUserId.intValue();
										}
										GroupMessageHelper.runGroupTask(context, groupId, groupchange.intValue(), message, userId);
									} else {
										// 更新会话列表
										chat = handleChatMessage(context, message);
									}
								}
							} else {
								// 该消息对应friend在本地缓存中存在时处理
							
								if (ImDataCache.isFriend(jid)) {
								
									// 更新会话列表
									chat = handleChatMessage(context, message);
								}
							}
						}
					}
					} catch (Exception e) {
						// An error in one message is logged, and the loop moves on to the next.
						e.printStackTrace();
					}
				}
				// 发送新消息广播，以便刷新会话列表
				Intent newIntent = new Intent();
				// Sent once after the loop rather than once per message.
				newIntent.setAction("notice.newnoticemessage");
				// 0-离线新消息
				newIntent.putExtra("type", 0);
				context.sendBroadcast(newIntent);
				// The alert is built from chat as last assigned in the loop.
				NoticeManager.getInstance().notifyNewMessage(context, R.drawable.icon, context.getResources().getString(R.string.app_name), chat.getMsg().getContent(), MainActivity.class, chat.getMsg().getFromJid(), chat.getMsg().getToUserType(),chat.getMsg().getChatType());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 只要收到过离线消息，无论是否走到try的最后，均删除离线消息
		if (messageCount > 0) {
			try {
				// A failed delete is only logged. If the same messages arrive again, the duplicate
				// check skips the ones already stored.
				offlineManager.deleteMessages();
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理会话消息。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            xmpp消息
	 */
	private synchronized ChatContent handleChatMessage(Context context, Message message) {
		// Returns null for non-chat messages and for media, whose result arrives later from the
		// download task.
		ChatContent chat = null;
		// 如果是聊天消息
		if (message.getType() == Message.Type.chat) {
			int contentType = 0;
			Integer iContentType = (Integer) message.getProperty("imchatmsg.contenttype");
			
			// A missing content type counts as 0, which takes the inline branch below.
			if (StringUtil.isNotNull(iContentType)) {
				contentType = iContentType.intValue();

			}
			// 如果为图片或声音或视频，则新开线程下载
			if (contentType > 0) {

				executor.submit(new OfflineMessageTask(message, context));

			} else {

				// The message is built and broadcast on the calling thread.
				chat = ChatMessageManager.buildChatContent(message, null, false, true);

				// 发送消息广播
				Intent newIntent = new Intent("chatmessage.newmessage");
				newIntent.putExtra("imchatmsg.key", chat.getMsg());
				context.sendBroadcast(newIntent);
			}
		}
		return chat;
	}
}
