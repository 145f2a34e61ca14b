/*
 * Touch listener on the reply popup's root view that dismisses the popup on a release above the
 * input area. The input's top is read again on every event, so it follows the current layout.
 */
package com.talridex.widget;

import android.view.MotionEvent;
import android.view.View;

import com.talridex.activity.R;

/**
 * 监听POPUP的外部TOUCH EVENT
 */
class CommentPopupReplyOutsideTouchListener implements View.OnTouchListener {

	final CommentPopupWindow owner;

	CommentPopupReplyOutsideTouchListener(final CommentPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches above the top of the input area count as outside and close the popup on
		// ACTION_UP.
		int inputHeight = owner.rootView.findViewById(R.id.inputParent).getTop();
		// Example: with inputParent's top at 600, a release at y 420 dismisses the popup and one
		// at y 700 does not.
		int touchHeight = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP
				&& touchHeight < inputHeight) {
			owner.dismiss();
		}
		// Returning true uses up every touch on the root, including ones that do not close it.
		return true;
	}

}
