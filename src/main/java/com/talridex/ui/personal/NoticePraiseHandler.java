/*
 * Ends the refresh state for every message. Case 0 then replaces the adapter with one around
 * praiseList, and case 1 appends pageList to the current adapter.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.NoticeDiscussPraiseListAdapter;

/**
 * UI-thread handler of NotificationPraiseActivity: 0 first page (a new adapter around the new list), 1 next page
 * (appended), 2 failure (obj is the error code).
 */
class NoticePraiseHandler extends Handler {
    final NotificationPraiseActivity activity;

    NoticePraiseHandler(NotificationPraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finishRefresh();
        switch (msg.what) {
        case 0:
            activity.updateLoadMore(activity.praiseList);
            activity.updateEmptyView(2);
            // A new adapter on every first page drops all earlier rows, so a refresh starts the
            // list over.
            activity.praiseAdapter = new NoticeDiscussPraiseListAdapter(activity, activity.praiseList, activity.adapterOptions);
            activity.listView.setAdapter(activity.praiseAdapter);
            break;
        case 1:
            activity.updateLoadMore(activity.pageList);
            // praiseAdapter is created only in case 0, so it must already exist when a case 1
            // arrives.
            activity.praiseAdapter.addView(activity.pageList);
            activity.praiseAdapter.notifyDataSetChanged();
            break;
        case 2:
            activity.updateEmptyView(1);
            break;
        default:
            break;
        }
    }
}
