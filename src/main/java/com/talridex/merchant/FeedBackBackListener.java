/*
 * Click listener for the feedback screen's back control; a click runs the activity's
 * onBackPressed.
 */
package com.talridex.merchant;

import android.view.View;

class FeedBackBackListener implements View.OnClickListener {
	final MerchantFeedBackActivity activity;

	FeedBackBackListener(MerchantFeedBackActivity merchantFeedBackActivity) {
		this.activity = merchantFeedBackActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
