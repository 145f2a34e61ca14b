/*
 * Menu click handler that opens the code scanner screen and closes the menu dialog.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.ErcodeScanActivity;

class BarcodeCardScanListener implements View.OnClickListener {

	final MerchantBarcodeCardActivity activity;
	
	BarcodeCardScanListener(MerchantBarcodeCardActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ErcodeScanActivity.class);
		// The extra is keyed exactly usrType with value 1, so the scanner screen has to read that
		// same key.
		intent.putExtra("usrType", 1);
		activity.startActivity(intent);
		activity.menuDialog.dismiss();
	}
}
