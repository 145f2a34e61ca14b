package com.talridex.ui.im;

import com.talridex.data.ChatMsgDao;
import com.talridex.entity.IMChatMsg;
import com.talridex.xmpp.XmppConnectionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads one page of older chat messages on a worker thread and hands the result to the activity
 * through chatHandler message 0.
 */
class LoadChatMessagesTask implements Runnable {
	final ChatActivity activity;

	LoadChatMessagesTask(ChatActivity activity){
		this.activity = activity;
	}
    public void run() {
		activity.msgList = new ArrayList<IMChatMsg>();
		// The offset skips earlier pages of 30 plus loadedCount, so with historyPageIndex = 2 and
		// loadedCount = 5 the query starts at row 65.
		List<IMChatMsg> list = ChatMsgDao.getInstance(activity.context).pageChatMsgs(
				"chatmsg_userId", activity.userId, activity.historyPageIndex * 30 + activity.loadedCount, 30,activity.chatType,activity.fromUserType);
		// The page index advances even when the page is empty, so later calls keep moving past the
		// end.
		activity.historyPageIndex = activity.historyPageIndex + 1;
		if (list == null || list.size() == 0) {
		} else {
			for (IMChatMsg imChatMsg : list) {
				// A status-0 message with no pending entry under its packet id is marked status 2
				// and persisted through saveMessageStatus.
				if (0 == imChatMsg.getStatus()
						&& XmppConnectionManager.pendingMessages
								.get(imChatMsg.getxPacketId()) == null) {
					int index = list.indexOf(imChatMsg);
					imChatMsg.setStatus(2);
					list.set(index, imChatMsg);
					activity.saveMessageStatus(imChatMsg);
				}
			}
			// The page arrives newest-first and is reversed so the list shows oldest at the top.
			Collections.reverse(list);
			activity.msgList = list;
		}
		// Runs on every call, including an empty page, where msgList is a fresh empty list.
		activity.chatHandler.sendEmptyMessage(0);
    }
}
