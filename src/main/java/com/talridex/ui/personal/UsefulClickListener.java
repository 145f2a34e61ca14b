/*
 * Tap handler for the empty-state area that retries loading the list.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.activity.R;

class UsefulClickListener implements View.OnClickListener {
    final UsefulActivity activity;

    UsefulClickListener(UsefulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 加载失败时点击重新加载
        if (activity.context.getString(R.string.loadfailed).equals(
                activity.emptyText.getText().toString())) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.refreshInBackground();
        }
    }
}
