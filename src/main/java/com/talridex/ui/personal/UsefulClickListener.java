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
        if (activity.context.getString(R.string.loading_failed_text).equals(
                activity.loadingText.getText().toString())) {
            activity.loadingView.setVisibility(View.GONE);
            activity.listView.refreshInBackground();
        }
    }
}
