/*
 * Touch listener that consumes only ACTION_DOWN, so the view's own onTouchEvent never sees the
 * start of a gesture, while every later event returns false and falls through to it.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;

class MerchantCompleteTouchListener implements View.OnTouchListener {
	final MerchantCompleteAdapter adapter;

	MerchantCompleteTouchListener(MerchantCompleteAdapter adapter) {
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
