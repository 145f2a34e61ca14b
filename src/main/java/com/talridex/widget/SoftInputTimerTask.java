/*
 * Toggles the soft keyboard once when the timer fires; showKeyboardDelayed schedules it 200 ms
 * after the popup is built. It runs on the Timer's thread, not the UI thread.
 */
package com.talridex.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class SoftInputTimerTask extends TimerTask {

	final CommentPopupWindow owner;

	SoftInputTimerTask(final CommentPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) owner.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling shows the keyboard if it is hidden and hides it if it is already up.
		imm.toggleSoftInput(0, 
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
