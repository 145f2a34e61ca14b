/*
 * Sends a message the same way as ChatMessageSendTask but reports no per-message result; a failure
 * only sets status 2 and saves it.
 */
package com.talridex.ui.im;

import com.talridex.entity.IMChatMsg;
import com.talridex.service.ReConnectService;

// 发送消息，完成后通知界面
class ChatOfflineSendTask implements Runnable {

	final ChatActivity activity;
	private final IMChatMsg msg;

	ChatOfflineSendTask(ChatActivity activity, IMChatMsg msg) {
		this.activity = activity;
		this.msg = msg;

	}
	@Override
	public void run() {
		if (ReConnectService.getConnectStatus(activity).getType() == 3) {
			try {
				activity.dispatchMessage(activity.context, msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.setStatus(2);
				activity.saveMessageStatus(msg);
			}
		} else {
			msg.setStatus(2);
			activity.saveMessageStatus(msg);
		}
		// Message 7 is posted after both the success and the failure paths.
		activity.chatHandler.sendEmptyMessage(7);
	}

	

}
