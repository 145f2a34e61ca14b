/*
 * Reloads the merchant record when the refresh view is clicked, by calling the activity's
 * loadMerchantInfo.
 */
package com.talridex.merchant.toUser;

import android.view.View;

/**
 * Click listener that triggers data reload.
 * 
 */
class RefreshClickListener implements View.OnClickListener {

	private final MerchantDetailActivity activity;

	RefreshClickListener(MerchantDetailActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.loadMerchantInfo();
	}
}
