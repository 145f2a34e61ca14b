/*
 * Returning false from onLongClick leaves the long press unconsumed, so the view's other
 * long-press handling still runs.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

/**
 * 长按事件，不消费
 *
 */
class FeedbackLongClickListener implements OnLongClickListener {

	final FeedbackListAdapter adapter;

	FeedbackLongClickListener(FeedbackListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
