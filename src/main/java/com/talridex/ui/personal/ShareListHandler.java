/*
 * Updates the share list screen from worker results on the handler's thread. Message 20 appends
 * pendingList to the existing adapter. 21 builds a fresh adapter over shares and sets the empty
 * state, and 28 shows the error state and toasts msg.obj when present.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.ShareListAdapter;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomListView;
import com.talridex.widget.DialogUtil;

class ShareListHandler extends Handler {
    final ShareListActivity activity;

    ShareListHandler(ShareListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs before the switch, so the refresh indicator stops for every message code,
        // including unhandled ones.
        this.activity.stopRefreshing();

        switch (msg.what) {
            case 20:
                this.activity.adapter.addViews(this.activity.pendingList);
                this.activity.adapter.notifyDataSetChanged();
                // The load-more state is judged from the page just received, not from the whole
                // list.
                this.activity.updateLoadMoreState(this.activity.pendingList);
                break;

            case 21:
                this.activity.showEmptyState(2);
                this.activity.updateLoadMoreState(this.activity.shares);
                // A new adapter is built rather than appended to, so rows from an earlier load are
                // dropped.
                this.activity.adapter = new ShareListAdapter(this.activity, this.activity.shares);
                ((CustomListView) this.activity.listView).setAdapter(this.activity.adapter);
                break;

            case 28:
                this.activity.showEmptyState(1);
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String message = (String) msg.obj;
                    DialogUtil.showToast(this.activity.context, message);
                }
                break;
        }
    }
}
