/*
 * On click it resets focus and starts the activity's submitRunnable on a new thread, but only when
 * validateInputs passes.
 */
package com.talridex.ui.personal;

import android.view.View;

class ChangePasswordSubmitListener implements View.OnClickListener {

	final ChangePasswordActivity activity;

	ChangePasswordSubmitListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resetFocus();
		if (activity.validateInputs()) {
			new Thread(activity.submitRunnable).start();
		}
	}

}
