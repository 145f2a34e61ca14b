/*
 * Passes each non-null message reported to onMessageSent on to the owning chat activity's
 * updateMessage; null reports are dropped.
 */
package com.talridex.ui.im;

import com.talridex.entity.IMChatMsg;
import com.talridex.xmpp.MessageCallback;

class ChatMessageCallback implements MessageCallback {

	final BaseChatActivity activity;
	
	ChatMessageCallback(BaseChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessageSent(IMChatMsg chatMsg) {
		if (chatMsg != null) {
			activity.updateMessage(chatMsg);
		}
	}
}
