package com.talridex.ui.personal;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes the down event, so that gesture is not passed on; later events are not consumed.
 */
class SuggestDetailTouchListener implements View.OnTouchListener {
    final SuggestDetailActivity activity;

    SuggestDetailTouchListener(SuggestDetailActivity paramSuggestDetailActivity) {
        this.activity = paramSuggestDetailActivity;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == 0) {
            return true;
        }
        return false;
    }
}
