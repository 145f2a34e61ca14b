/*
 * Returns from the map screen by forwarding any click on the attached view to the activity's own
 * back-button handling.
 */
package com.talridex.ui.nearby;

import android.view.View;

/**
 * LocalBmapActivity 的返回按钮点击监听器
 */
class LocalBmapBackClickListener implements View.OnClickListener {
    final LocalBmapActivity activity;

    LocalBmapBackClickListener(LocalBmapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
