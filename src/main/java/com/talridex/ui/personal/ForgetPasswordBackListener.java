/*
 * Click listener that sends a click on its view through the forget-password activity's normal back
 * handling.
 */
package com.talridex.ui.personal;

import android.view.View;

class ForgetPasswordBackListener implements View.OnClickListener {
	
	final ForgetPasswordActivity activity;

	ForgetPasswordBackListener(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
