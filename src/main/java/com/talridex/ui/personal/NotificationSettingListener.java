package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

/**
 * "设置" in the notification hub opens the per-type switches.
 */
class NotificationSettingListener implements View.OnClickListener {
    final NotificationActivity activity;

    NotificationSettingListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, NotificationSettingActivity.class));
    }
}
