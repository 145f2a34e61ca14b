/*
 * Finishes the map without calling setResult, so the caller gets the default canceled result.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 返回: leaves the map without a result.
 */
class MapBackClickListener implements View.OnClickListener {
	final MerchantMapActivity activity;

	MapBackClickListener(MerchantMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
