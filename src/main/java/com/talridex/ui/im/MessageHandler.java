/*
 * Main-thread handler that applies message-list changes to the fragment's notice map and adapter.
 * Code 0 replaces all rows with a loaded list, and code 1 inserts or updates one notice. Code 2
 * removes the entry for a sender key, and code 3 clears both the map and the adapter. Every
 * message, known or not, ends by updating the empty state.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.entity.IMNoticeMsg;
import com.talridex.util.StringUtil;

import java.util.List;

class MessageHandler extends Handler {
    final MessageFragment fragment;

    MessageHandler(final MessageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                List<IMNoticeMsg> notices = (List<IMNoticeMsg>) message.obj;
                // A null or empty list leaves the current rows in place rather than clearing them.
                if (notices != null && notices.size() > 0) {
                    fragment.adapter.clearDatas();
                    fragment.adapter.addDatas(-1, notices);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (StringUtil.isNotEmpty(message.obj)) {
                    IMNoticeMsg notice = (IMNoticeMsg) message.obj;
                    // Chat type 3 notices are keyed by sender plus "merchant", matching
                    // MessageLoader's keys, so sender "abc" becomes "abcmerchant".
                    if (notice.getChatType() == 3) {
                        notice.setFrom(notice.getFrom() + "merchant");
                    }
                    // Removing before putting makes the new notice replace any older one under the
                    // same key.
                    if (fragment.notices.get(notice.getFrom()) != null) {
                        fragment.notices.remove(notice.getFrom());
                    }
                    fragment.notices.put(notice.getFrom(), notice);
                    fragment.adapter.updateData(notice);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (StringUtil.isNotEmpty(message.obj)) {
                    String from = (String) message.obj;
                    if (fragment.notices.get(from) != null) {
                        fragment.notices.remove(from);
                    }
                    fragment.adapter.removeData(from);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                fragment.notices.clear();
                fragment.adapter.clearDatas();
                fragment.adapter.notifyDataSetChanged();
                break;
        }
        // Runs for every code, so the empty view follows the adapter after each change.
        fragment.updateEmptyState();
    }
}
