/*
 * Back button of the basic web view screen; it calls onBackPressed without stepping back through
 * web history.
 */
package com.talridex.ui.personal;

import android.view.View;

class WebViewBasicBackListener implements View.OnClickListener {
    final WebViewBasicActivity activity;

    WebViewBasicBackListener(WebViewBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
