/*
 * Consumes only ACTION_DOWN touch events by returning true for them. Every other action returns
 * false and goes on to the view's own handling.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;

class MerchantFeedBackTouchListener implements View.OnTouchListener {
	final MerchantFeedBackAdapter adapter;

	MerchantFeedBackTouchListener(MerchantFeedBackAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_DOWN;
	}
}
