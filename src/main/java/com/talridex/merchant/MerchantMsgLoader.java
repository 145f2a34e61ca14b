/*
 * Reads stored chat notices on a worker thread and reduces them to one per sender, both in
 * messageMap and in a parallel list. It posts that list to the fragment's handler for display.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.data.NoticeMsgManager;
import com.talridex.entity.IMNoticeMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the merchant's recent chats (chat notices of user type 1, newest first) in the background
 * and keeps one notice per sender; the list goes to the handler as message 0.
 */
class MerchantMsgLoader implements Runnable {
	final MerchantMsgFragment fragment;

	MerchantMsgLoader(MerchantMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List<IMNoticeMsg> notices = NoticeMsgManager.getInstance(fragment.context)
				.queryNoticeMsgsByType(2, false, 1);
		List<IMNoticeMsg> shown = new ArrayList<IMNoticeMsg>();
		// Clearing first means a sender with no remaining notices drops out of the map.
		fragment.messageMap.clear();
		if (notices != null) {
			for (IMNoticeMsg notice : notices) {
				// Newest first, so the first notice of a sender is the one kept.
				if (fragment.messageMap.get(notice.getFrom()) == null) {
					fragment.messageMap.put(notice.getFrom(), notice);
					shown.add(notice);
				}
			}
		}
		// A list is always sent, empty when the query returned null, so handler case 0 still
		// clears the adapter.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = shown;
		fragment.handler.sendMessage(msg);
	}
}
