/*
 * Touch listener that reports ACTION_DOWN as handled and leaves every other action unconsumed.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;

class NoticeCommentTouchListener implements View.OnTouchListener {

	final NoticeCommentAdapter adapter;

	NoticeCommentTouchListener(NoticeCommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the view's own touch handling see that event.
		return event.getAction() == MotionEvent.ACTION_DOWN;
	}
}
