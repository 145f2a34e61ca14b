/*
 * Touch listener for reply rows that reports ACTION_DOWN as handled and every other action as
 * unhandled.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;

class SuggestReplyTouchListener implements View.OnTouchListener {

	final SuggestReplyListAdapter adapter;

	SuggestReplyTouchListener(SuggestReplyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Starts as false, so move, up and cancel events return unhandled and the view's own
		// onTouchEvent still receives them.
		boolean isHandle = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isHandle = true;
		}
		return isHandle;
	}
}
