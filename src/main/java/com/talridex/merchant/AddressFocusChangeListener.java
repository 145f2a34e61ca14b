/*
 * Reads the activity's address and city texts directly from its fields and passes them to its
 * searcher.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * Address of MerchantNewCertificationActivity: when it loses focus, its point is looked up.
 */
class AddressFocusChangeListener implements View.OnFocusChangeListener {
	final MerchantNewCertificationActivity activity;

	AddressFocusChangeListener(MerchantNewCertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on every loss of focus, even when the text is unchanged or empty. Gaining focus
		// does nothing.
		if (!hasFocus) {
			activity.searcher.geocode(activity.addressInput.getText().toString(),
					activity.cityText.getText().toString());
		}
	}
}
