/*
 * Hides the soft keyboard before handling back, so the keyboard is not left open over the screen
 * that registration returns to.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.util.CommonUtils;

class RegisterBackClickListener implements View.OnClickListener {
	final MerchantRegisterActivity activity;

	RegisterBackClickListener(MerchantRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideSoftKeyboard(activity.context, activity);
		activity.onBackPressed();
	}
}
