/*
 * Click listener that hands any click on its view to the owning BindingEmailActivity's
 * onBackPressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class BindingEmailBackListener implements View.OnClickListener {

	final BindingEmailActivity activity;

	BindingEmailBackListener(BindingEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
