/*
 * Click handler that takes the notification list screen back, as if the system back key had been
 * pressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class NotificationListBackListener implements View.OnClickListener {
    final NotificationListActivity activity;
    
    NotificationListBackListener(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
