/*
 * Back button handler for the barcode card screen that simply performs the activity's normal back
 * action.
 */
package com.talridex.merchant;

import android.view.View;

class BarcodeCardBackListener implements View.OnClickListener {

	final MerchantBarcodeCardActivity activity;
	
	BarcodeCardBackListener(MerchantBarcodeCardActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
