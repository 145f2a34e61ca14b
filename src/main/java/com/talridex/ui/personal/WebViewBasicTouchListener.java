/*
 * Touch listener that always returns false, so it never consumes an event and the view's own touch
 * handling runs as usual.
 */
package com.talridex.ui.personal;

import android.view.MotionEvent;
import android.view.View;

class WebViewBasicTouchListener implements View.OnTouchListener {
    final WebViewBasicActivity activity;

    WebViewBasicTouchListener(WebViewBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
