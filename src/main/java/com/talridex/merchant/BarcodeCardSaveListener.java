/*
 * Menu click handler that saves the card image to the gallery and then closes the menu dialog.
 */
package com.talridex.merchant;

import android.view.View;

class BarcodeCardSaveListener implements View.OnClickListener {

	final MerchantBarcodeCardActivity activity;
	
	BarcodeCardSaveListener(MerchantBarcodeCardActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveImageToGallery();
		activity.menuDialog.dismiss();
	}
}
