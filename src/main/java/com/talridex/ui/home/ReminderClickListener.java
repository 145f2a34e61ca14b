/*
 * Reminder-bar click handler: it acts only when the bar's title equals the refresh-reminder
 * string, then hides the bar and reloads the fragment's list.
 */
package com.talridex.ui.home;

import android.view.View;

import com.talridex.activity.R;

/**
 * 提醒栏点击事件
 */
class ReminderClickListener implements View.OnClickListener {
    final HomeExpFragment fragment;

    ReminderClickListener(HomeExpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.context.getString(R.string.experience_reminder_refresh).equals(fragment.reminderTitle.getText().toString())) {
            fragment.reminderLayout.setVisibility(View.GONE);
            fragment.refreshList();
        }
    }
}
