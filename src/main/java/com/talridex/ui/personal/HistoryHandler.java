/*
 * Turns HistoryActivity's load, delete and long-press messages into list updates. All the cases
 * share the activity's collects, adapter and listView fields.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.CollectAdapter;

/**
 * UI-thread handler of HistoryActivity: 0 shows the loaded history, 1 redraws after a delete,
 * 201 (a long press from the adapter, row in arg1) opens the delete menu.
 */
class HistoryHandler extends Handler {
    final HistoryActivity activity;

    HistoryHandler(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // When collects is null, no adapter is created, but showEmptyView still runs so the
            // empty state can appear.
            if (activity.collects != null) {
                activity.adapter = new CollectAdapter(activity, activity.collects, activity.handler);
                activity.listView.setAdapter(activity.adapter);
            }
            activity.showEmptyView();
            break;
        case 1:
            // adapter exists only after a case 0 with a non-null list, so a redraw before that
            // just refreshes the empty view.
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            activity.showEmptyView();
            break;
        case 201:
            // arg1 is the row index, passed unchanged to showItemMenu.
            activity.showItemMenu(msg.arg1);
            break;
        default:
            break;
        }
    }
}
