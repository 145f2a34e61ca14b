/*
 * Click listener for the password-recovery screen's back control; a click runs the activity's
 * onBackPressed.
 */
package com.talridex.merchant;

import android.view.View;

class FindPasswordBackListener implements View.OnClickListener {
	final MerchantFindPasswordActivity activity;

	FindPasswordBackListener(
			MerchantFindPasswordActivity merchantFindPasswordActivity) {
		this.activity = merchantFindPasswordActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
