/*
 * Sends a chat message through ChatActivity.dispatchMessage when the connection status type is 3.
 * Otherwise, or if dispatch throws, it sets status 2, posts the message to chatHandler as message
 * 10 and saves the status.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.entity.IMChatMsg;
import com.talridex.service.ReConnectService;

// 发送消息
class ChatMessageSendTask implements Runnable {
	final ChatActivity activity;
	private final IMChatMsg msg;

	ChatMessageSendTask(ChatActivity activity, IMChatMsg msg) {
		this.activity = activity;
		this.msg = msg;

	}

	@Override
	public void run() {
		// Message 11 goes out before the connection check, whatever the outcome.
		activity.chatHandler.sendEmptyMessage(11);

		if (ReConnectService.getConnectStatus(activity).getType() == 3) {
			try {
				activity.dispatchMessage(activity.context, msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.setStatus(2);
				Message message = new Message();
				message.what = 10;
				message.obj = msg;
				activity.chatHandler.sendMessage(message);
				activity.saveMessageStatus(msg);
			}
		} else {
			msg.setStatus(2);
			Message message = new Message();
			message.what = 10;
			message.obj = msg;
			activity.chatHandler.sendMessage(message);
			activity.saveMessageStatus(msg);
		}
	}

	
}
