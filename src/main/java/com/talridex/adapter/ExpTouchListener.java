/*
 * Consumes only ACTION_DOWN. Returning true skips the view's own touch handling for the down
 * event, while every other action returns false and passes on to it.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * @ClassName ExpTouchListener
 */
class ExpTouchListener implements OnTouchListener {
    final ExpListAdapter adapter;

	ExpTouchListener(ExpListAdapter expClass) {
		this.adapter = expClass;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		return event.getAction() == MotionEvent.ACTION_DOWN;
	}
}
