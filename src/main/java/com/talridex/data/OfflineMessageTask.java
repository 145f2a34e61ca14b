/*
 * Runs on OfflineMessageSync's pool to finish one offline media message, and only when
 * ChatMessageManager.processingEnabled is 0. It downloads the file named in the body and points
 * the message at the returned location, with a thumbnail property for types 1 and 3. It then
 * broadcasts the new chat message and the conversation-list update. For one-to-one messages it
 * passes the original body to ChatFileHelper.deleteFile, and it always ends with the unread
 * refresh broadcast.
 */
package com.talridex.data;

import android.content.Context;
import android.content.Intent;

import com.talridex.entity.ChatContent;
import com.talridex.service.ChatMessageManager;
import com.talridex.util.HttpFileUtil;
import com.talridex.util.StorageFiles;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ChatFileHelper;

import org.jivesoftware.smack.packet.Message;

/**
	 * 下载离线消息中的图片、视频或声音，并发送新消息广播
	 * 
	 */
	class OfflineMessageTask implements Runnable {
		private final Message message;
		private final Context context;

		OfflineMessageTask(Message message, Context context) {
			this.message = message;
			this.context = context;
		}

		@Override
		public void run() {
			if (ChatMessageManager.processingEnabled == 0) {
				// 下载图片、视频或声音
				String tempBody = message.getBody();
				// Unboxed directly, so the property must be present. handleChatMessage submits
				// only messages whose content type is above 0.
				int iContentType = (Integer) message.getProperty("imchatmsg.contenttype");
				String fileURL = HttpFileUtil.downloadImage(context,tempBody,iContentType);
				// When the download gives no location, nothing is rebuilt or broadcast here, but
				// the file step and unread refresh below still run.
				if (StringUtil.isNotNull(fileURL)) {
					// 修改消息内容
					message.removeBody(message.getBody());
					message.setBody(fileURL);
					// Type 3 gets a generated small thumbnail. Type 1 points at the same path with
					// small appended; for example, /a/b.jpg becomes /a/b.jpgsmall.
					if (iContentType == 3) {
						message.setProperty("imchatmsg.vedioimage", StorageFiles.saveSmallThumbnail(fileURL, context));
					} else if (iContentType == 1) {
						message.setProperty("imchatmsg.vedioimage", fileURL + "small");
					}
					// 发送图片、视频或声音
					ChatContent chat = ChatMessageManager.buildChatContent(message, fileURL, false, true);
					if (chat != null) {
						// 发送消息广播
						Intent newIntent = new Intent("chatmessage.newmessage");
						newIntent.putExtra("imchatmsg.key", chat.getMsg());
						context.sendBroadcast(newIntent);
						// 更新会话列表最新一条消息
						Intent newIntent2 = new Intent();
						newIntent2.setAction("notice.newnoticemessage");
						newIntent2.putExtra("type", 0);
						newIntent2.putExtra("imnoticemsg.key", chat.getNotice());
						context.sendBroadcast(newIntent2);
					}
				}
				// 非群消息时交给文件助手处理
				Integer groupId =(Integer) message.getProperty("imchatmsg.groupid");
				// Only messages without a positive group id reach the file helper, using the
				// sender's user id and the body as received.
				if (groupId == null || groupId.intValue() < 1) {
					int userId = ImDataCache.getUserInfoId(context, message.getFrom());
					ChatFileHelper.getInstance().deleteFile(context, userId, tempBody);
				}
			
				// Sent whether or not the download succeeded.
				Intent intent = new Intent();
				intent.setAction("refresh_unread_message");
				context.sendBroadcast(intent);
			}
		}
	}
