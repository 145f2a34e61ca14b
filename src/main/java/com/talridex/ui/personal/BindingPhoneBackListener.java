/*
 * Click listener that hands any click on its view to the owning BindingPhoneActivity's
 * onBackPressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class BindingPhoneBackListener implements View.OnClickListener {

	final BindingPhoneActivity activity;

	BindingPhoneBackListener(BindingPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
