/*
 * Consumes ACTION_DOWN, so the view's own onTouchEvent never receives it. Later events return
 * false and go on to onTouchEvent.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes only the down event, so the rest of the gesture is not handled here.
 */
class NewFriendInfoExpTouchListener implements View.OnTouchListener {
	final NewFriendInfoExpAdapter adapter;
	
	NewFriendInfoExpTouchListener(NewFriendInfoExpAdapter adapter) {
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
