/*
 * Closes the video screen after setting result code 2 with an empty intent, so the caller receives
 * code 2 and no extras.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

class VideoResultListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoResultListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        activity.setResult(2, intent);
        activity.finish();
    }
}
