/*
 * Handler for the notice counts. what 0 applies messageNoticeCount, which the worker writes before
 * sending, and what 1 applies null so the counts clear. Any other code is ignored.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread side of NoticeCountRunnable: shows the fetched counts, or clears them on failure.
 */
class NoticeCountHandler extends Handler {
    final NotificationActivity activity;

    NoticeCountHandler(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.applyNoticeCount(activity.messageNoticeCount);
            break;
        case 1:
            activity.applyNoticeCount(null);
            break;
        default:
            break;
        }
    }
}
