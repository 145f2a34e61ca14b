package com.talridex.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.widget.CustomListView;

/**
 * "refresh_AllPage": a topic was praised, collected, commented or deleted elsewhere, so the list
 * reloads from the first page.
 */
class RefreshReceiver extends BroadcastReceiver {
    final TopicListActivity activity;

    RefreshReceiver(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("refresh_AllPage".equals(intent.getAction())) {
            ((CustomListView) activity.listView).refreshInBackground();
        }
    }
}
