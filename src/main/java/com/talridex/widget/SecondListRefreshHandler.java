/*
 * On message code 1, sets the list's refresh state to 2, updates the header layout, notifies the
 * complete listener if one is set, and reports two scroll events: page 0, then page 2, both with
 * offset 0.
 */
package com.talridex.widget;

import android.os.Handler;
import android.os.Message;

class SecondListRefreshHandler extends Handler {
    final CustomListViewSecond listView;

    SecondListRefreshHandler(CustomListViewSecond customListViewSecond) {
        this.listView = customListViewSecond;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int i = msg.what;
        if (i == 1) {
        	listView.refreshState = 2;
            listView.updateHeaderLayout();
            if (listView.refreshListener != null)
                listView.refreshListener.onComplete();
            // refreshViewListener has no null check, so it must be set before message 1 arrives.
            listView.refreshViewListener.onScroll(0, 0.0f);
            listView.refreshViewListener.onScroll(listView.refreshState, 0.0f);
        }
    }
}
