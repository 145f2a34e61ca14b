/*
 * Title bar click listener that forwards to onBackPressed, so any back handling the activity
 * overrides applies to this button too.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * Back button of merchant/MerchantListActivity; acts like the system back key.
 */
class ListBackClickListener implements View.OnClickListener {
	final MerchantListActivity activity;

	ListBackClickListener(MerchantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
