/*
 * Click listener for the find-group screen's back control; a click runs the activity's
 * onBackPressed.
 */
package com.talridex.merchant;

import android.view.View;

class FindGroupBackListener implements View.OnClickListener {
	final MerchantFindGroupActivity activity;

	FindGroupBackListener(MerchantFindGroupActivity merchantFindGroupActivity) {
		this.activity = merchantFindGroupActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
