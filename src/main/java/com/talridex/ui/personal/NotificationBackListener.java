/*
 * Back button listener of the notification screen. It delegates to onBackPressed, so it takes the
 * same path as the system back key.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * Title-bar back button of the notification hub.
 */
class NotificationBackListener implements View.OnClickListener {
    final NotificationActivity activity;

    NotificationBackListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
