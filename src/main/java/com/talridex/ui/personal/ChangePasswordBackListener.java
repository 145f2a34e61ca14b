/*
 * Click listener that hands any click on its view to the owning ChangePasswordActivity's
 * onBackPressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class ChangePasswordBackListener implements View.OnClickListener {

	final ChangePasswordActivity activity;

	ChangePasswordBackListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
