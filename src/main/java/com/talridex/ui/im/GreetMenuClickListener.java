package com.talridex.ui.im;

import android.view.View;

/**
 * Opens the clear-all confirmation only when greetings exist; with a null or empty list the click
 * does nothing.
 */
class GreetMenuClickListener implements View.OnClickListener {
	private final GreetActivity activity;

	GreetMenuClickListener(GreetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if(activity.greetList == null || activity.greetList.size() <= 0) return;
		activity.showClearDialog();
	}
}
