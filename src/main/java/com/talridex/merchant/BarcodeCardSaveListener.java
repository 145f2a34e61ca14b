package com.talridex.merchant;

import android.view.View;

class BarcodeCardSaveListener implements View.OnClickListener {

	final MerchantBarcodeCardActivity activity;
	
	BarcodeCardSaveListener(MerchantBarcodeCardActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the menu instead of saving straight away.
		activity.showMenu();
	}
}
