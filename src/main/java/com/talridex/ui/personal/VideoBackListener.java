/*
 * Back button on the video screen; it calls the activity's onBackPressed, matching the system back
 * key.
 */
package com.talridex.ui.personal;

import android.view.View;

class VideoBackListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoBackListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
