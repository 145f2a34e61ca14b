/*
 * Uploads the local file named by a chat message's content. On any failure it marks the message
 * with status 2, posts it to chatHandler as message 10 and saves the status.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.entity.IMChatMsg;
import com.talridex.service.ReConnectService;
import com.talridex.util.xmpp.ChatFileHelper;

import java.io.File;

import org.jivesoftware.smack.XMPPException;

// 发送文件
class ChatFileSendTask implements Runnable {
	final ChatActivity activity;
	private final IMChatMsg msg;
	ChatFileSendTask(ChatActivity activity,IMChatMsg msg) {
		this.activity = activity;
		this.msg = msg;
	}
	@Override
	public void run() {
		// Message 11 is posted before any work, on every run.
		activity.chatHandler.sendEmptyMessage(11);
		// Built up front because the three failure branches share it; the upload path does not use
		// it.
		Message message = new Message();
		message.what = 10;
		File file = new File(msg.getContent());
		if (file.exists()) {
			try {
				// The upload is tried only when the connection status type is 3. ChatFileHelper
				// receives chatHandler for its own reporting.
				if (ReConnectService.getConnectStatus(activity).getType() == 3) {
					ChatFileHelper
							.getInstance()
							.uploadChatFile(activity.context,msg, activity.chatHandler);
				} else {
					msg.setStatus(2);
					message.obj = msg;
					activity.chatHandler.sendMessage(message);
					activity.saveMessageStatus(msg);
				}
			} catch (XMPPException e) {
				e.printStackTrace();
				msg.setStatus(2);
				message.obj = msg;
				activity.chatHandler.sendMessage(message);
				activity.saveMessageStatus(msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.setStatus(2);
				message.obj = msg;
				activity.chatHandler.sendMessage(message);
				activity.saveMessageStatus(msg);
			}
		} else {
			msg.setStatus(2);
			message.obj = msg;
			activity.chatHandler.sendMessage(message);
			activity.saveMessageStatus(msg);
		}
	}

}
