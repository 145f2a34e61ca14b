/*
 * Ends loading for every message. Case 0 builds a new adapter around usefuls, case 1 appends
 * loadedMore to the existing adapter, and case 2 shows the failed empty state.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.NoticeUsefulAdapter;

/**
 * UI-thread handler of NotificationUsefulActivity: 0 first page (a new adapter around the new list), 1 next page
 * (appended), 2 failure (obj is the error code).
 */
class NoticeUsefulHandler extends Handler {
    final NotificationUsefulActivity activity;

    NoticeUsefulHandler(NotificationUsefulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finishLoading();
        switch (msg.what) {
        case 0:
            activity.updateList(activity.usefuls);
            // updateEmptyView takes 2 on the success path and 1 on the failure path.
            activity.updateEmptyView(2);
            activity.adapter = new NoticeUsefulAdapter(activity, activity.usefuls, activity.adapterOptions);
            activity.listView.setAdapter(activity.adapter);
            break;
        case 1:
            activity.updateList(activity.loadedMore);
            // adapter is created only in case 0, so it must already exist when case 1 arrives.
            activity.adapter.addView(activity.loadedMore);
            activity.adapter.notifyDataSetChanged();
            break;
        case 2:
            activity.updateEmptyView(1);
            break;
        default:
            break;
        }
    }
}
