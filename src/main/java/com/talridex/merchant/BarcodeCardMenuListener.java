/*
 * Forwards a click on its view to the barcode card activity's showMenu, whichever view was
 * clicked.
 */
package com.talridex.merchant;

import android.view.View;

class BarcodeCardMenuListener implements View.OnClickListener {

	final MerchantBarcodeCardActivity activity;
	
	BarcodeCardMenuListener(MerchantBarcodeCardActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the menu.
		activity.showMenu();
	}
}
