/*
 * Timer task that flips the soft keyboard through the input method service. The reply popup
 * schedules it 200 ms after construction, so it runs on the Timer's thread.
 */
package com.talridex.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class InputToggleTask extends TimerTask {
	final ReplyPopupWindow popup;

	InputToggleTask(ReplyPopupWindow replyPopupWindow) {
		popup = replyPopupWindow;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) popup.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
