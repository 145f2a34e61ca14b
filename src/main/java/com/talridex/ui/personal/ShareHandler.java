package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.NoticeShareAdapter;

/**
 * UI-thread handler of NotificationShareActivity: 0 first page (a new adapter around the new list), 1 next page
 * (appended), 2 failure (obj is the error code).
 */
class ShareHandler extends Handler {
    final NotificationShareActivity activity;

    ShareHandler(NotificationShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finishLoading();
        switch (msg.what) {
        case 0:
            activity.updateList(activity.shares);
            activity.updateEmptyView(2);
            activity.adapter = new NoticeShareAdapter(activity, activity.shares, activity.adapterOptions);
            activity.listView.setAdapter(activity.adapter);
            break;
        case 1:
            activity.updateList(activity.loadedMore);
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
