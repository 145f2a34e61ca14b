/*
 * Back button for VideoBelowICSActivity that simply forwards the click to that activity's
 * onBackPressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class VideoBelowICSBackListener implements View.OnClickListener {
    final VideoBelowICSActivity activity;

    VideoBelowICSBackListener(VideoBelowICSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
