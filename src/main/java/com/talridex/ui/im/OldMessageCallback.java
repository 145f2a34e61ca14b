/*
 * Hands every non-null message given to onMessageSent to the chat activity's updateMessage and
 * ignores null ones.
 */
package com.talridex.ui.im;

import com.talridex.entity.IMChatMsg;
import com.talridex.xmpp.MessageCallback;

class OldMessageCallback implements MessageCallback {

	final BaseChatActivity activity;
	
	OldMessageCallback(BaseChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onMessageSent(IMChatMsg chatMsg) {
		if (chatMsg != null) {
			activity.updateMessage(chatMsg);
		}
	}
}
