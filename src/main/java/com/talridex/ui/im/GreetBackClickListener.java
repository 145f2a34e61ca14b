/*
 * Makes any click act like the back action of the greeting activity.
 */
package com.talridex.ui.im;

import android.view.View;

class GreetBackClickListener implements View.OnClickListener {
	private final GreetActivity activity;

	GreetBackClickListener(GreetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
