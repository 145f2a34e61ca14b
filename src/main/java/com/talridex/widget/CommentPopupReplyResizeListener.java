/*
 * Turns a size change of the reply popup's layout into message what 1 on the popup's eventHandler,
 * with arg1 carrying the keyboard state.
 */
package com.talridex.widget;

import android.os.Message;

class CommentPopupReplyResizeListener implements SizeChangeCallback {

	final CommentPopupWindow owner;

	CommentPopupReplyResizeListener(final CommentPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		int status;
		// The layout shrinking means the keyboard opened (state 2); same or larger means it closed
		// (state 1).
		if (h < oldh) {
			status = 2;
		} else {
			status = 1;
		}
		// Example: a height going from 1200 to 700 sends arg1 2, and going back to 1200 sends arg1
		// 1; width is ignored.
		Message m = new Message();
		m.what = 1;
		m.arg1 = status;
		// Goes through the popup's handler so the state change is applied on the handler's thread.
		owner.eventHandler.sendMessage(m);
	}

}
