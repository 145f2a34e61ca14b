package com.talridex.ui.personal;

import android.view.View;

/**
 * Title-bar back button of the notification settings; acts like the system back key.
 */
class SettingBackListener implements View.OnClickListener {
    final NotificationSettingActivity activity;

    SettingBackListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
