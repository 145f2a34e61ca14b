package com.talridex.ui.personal;

import android.view.View;

/**
 * "完成": commits the staged switch states and closes the settings screen.
 */
class SettingDoneListener implements View.OnClickListener {
    final NotificationSettingActivity activity;

    SettingDoneListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settingPrefsEditor.commit();
        activity.finish();
    }
}
