/*
 * Touch handler for experience items whose result depends only on the event's action, not on which
 * view or row was touched.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;

class ExpItemTouchListener implements View.OnTouchListener {
	final SeachExpAdapter adapter;

	ExpItemTouchListener(SeachExpAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// consume only the down event
		return event.getAction() == MotionEvent.ACTION_DOWN;
	}

}
