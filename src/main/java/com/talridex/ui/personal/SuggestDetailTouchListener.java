/*
 * Consumes ACTION_DOWN by returning true, so the view's own touch handling does not run for it.
 * Every other action returns false.
 */
package com.talridex.ui.personal;

import android.view.MotionEvent;
import android.view.View;

class SuggestDetailTouchListener implements View.OnTouchListener {
    final SuggestDetailActivity activity;

    SuggestDetailTouchListener(SuggestDetailActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }
}
