/*
 * Passes a tap on the agreement page's back control to the activity's normal back handling.
 */
package com.talridex.merchant;

import android.view.View;

class ServiceAgreeBackClickListener implements View.OnClickListener {
	final MerchantServiceAgreeActivity activity;

	ServiceAgreeBackClickListener(MerchantServiceAgreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
