/*
 * TimerTask that InputDialog.show schedules to bring up the soft keyboard for the input dialog.
 */
package com.talridex.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

	final InputDialog inputDialog;
	private final Context context;

	ShowKeyboardTask(InputDialog owner, Context context) {
		inputDialog = owner;
		this.context = context;
	}

	/**
	 * toggleSoftInput flips the keyboard's current state rather than forcing it open; this runs on
	 * the Timer thread.
	 */
	public void run() {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
