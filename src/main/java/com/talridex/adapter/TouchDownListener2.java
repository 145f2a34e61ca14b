package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes only the down event, so the rest of the gesture is not handled here.
 */
class TouchDownListener2 implements View.OnTouchListener {
	final NewFriendInfoExpAdapter adapter;
	
	TouchDownListener2(NewFriendInfoExpAdapter adapter) {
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
