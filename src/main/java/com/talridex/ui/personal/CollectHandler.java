/*
 * Every message first ends the list's refresh state. Case 0 then builds a fresh adapter around
 * collectList, which drops any earlier rows, and case 1 appends pageList to the existing adapter.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.NoticeCollectAdapter;

/**
 * UI-thread handler of NotificationCollectActivity: 0 first page (a new adapter around the new list), 1 next page
 * (appended), 2 failure (obj is the error code).
 */
class CollectHandler extends Handler {
    final NotificationCollectActivity activity;

    CollectHandler(NotificationCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finishRefresh();
        switch (msg.what) {
        case 0:
            activity.updateLoadMore(activity.collectList);
            // updateEmptyView takes 2 on the success path and 1 on the failure path.
            activity.updateEmptyView(2);
            activity.collectAdapter = new NoticeCollectAdapter(activity, activity.collectList, activity.adapterOptions);
            activity.listView.setAdapter(activity.collectAdapter);
            break;
        case 1:
            activity.updateLoadMore(activity.pageList);
            // collectAdapter is created only in case 0, so a case 1 arriving before any first page
            // would find it null.
            activity.collectAdapter.addView(activity.pageList);
            activity.collectAdapter.notifyDataSetChanged();
            break;
        case 2:
            activity.updateEmptyView(1);
            break;
        default:
            break;
        }
    }
}
