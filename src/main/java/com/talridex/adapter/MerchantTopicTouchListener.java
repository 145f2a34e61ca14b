/*
 * Touch listener that consumes only ACTION_DOWN: returning true keeps the press from the view's
 * own touch handling, while every other action returns false and reaches the view.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;

class MerchantTopicTouchListener implements View.OnTouchListener {
    final MerchantTopicAdapter adapter;

    MerchantTopicTouchListener(MerchantTopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }
}
