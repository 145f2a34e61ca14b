package com.talridex.ui.im;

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
		// Sends again with no connection check; errors are only logged.
		try {
			activity.dispatchMessage(activity.context, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
