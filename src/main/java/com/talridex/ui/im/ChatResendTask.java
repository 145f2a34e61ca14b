package com.talridex.ui.im;

import android.os.Message;

import com.talridex.entity.IMChatMsg;

class ChatResendTask implements Runnable {

	final ChatActivity activity;
	private final IMChatMsg msg;

	ChatResendTask(ChatActivity activity, IMChatMsg msg) {
		this.activity = activity;
		this.msg = msg;

	}
	@Override
	public void run() {
		// Sends again with no connection check; an error marks the message failed with status 2.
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
	}

}
