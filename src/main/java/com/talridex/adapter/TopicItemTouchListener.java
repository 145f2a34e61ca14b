/*
 * Touch handler for topic items whose result depends only on the event's action, not on which view
 * or row was touched.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;

class TopicItemTouchListener implements View.OnTouchListener {
	final SeachTopicAdapter adapter;

	TopicItemTouchListener(SeachTopicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// consume only the down event
		return event.getAction() == MotionEvent.ACTION_DOWN;
	}

}
