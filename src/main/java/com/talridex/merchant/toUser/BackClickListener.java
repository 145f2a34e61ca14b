/*
 * Lets a view act as a back button: each click is forwarded to the merchant detail activity's
 * onBackPressed.
 */
package com.talridex.merchant.toUser;

import android.view.View;

/**
 * Back button click handler for MerchantDetailActivity.
 * 
 */
class BackClickListener implements View.OnClickListener {

	private final MerchantDetailActivity activity;

	BackClickListener(MerchantDetailActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
