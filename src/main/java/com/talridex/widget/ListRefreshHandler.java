/*
 * Reacts to message code 1 by setting the list view's header state to 2, updating the header, then
 * notifying the refresh listener if one is set; other codes are ignored.
 */
package com.talridex.widget;

import android.os.Handler;
import android.os.Message;

class ListRefreshHandler extends Handler {
    final CustomListView listView;

    ListRefreshHandler(CustomListView customListView) {
        this.listView = customListView;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int i = msg.what;
        if (i == 1) {
            listView.headerState = 2;
            listView.updateHeader();
            // A null listener is allowed; the header is still updated.
            if (listView.refreshListener != null)
                listView.refreshListener.onRefresh();
        }
    }
}
