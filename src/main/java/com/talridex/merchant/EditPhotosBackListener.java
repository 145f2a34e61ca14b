/*
 * Click listener whose only job is to run the photo editor's back handling when the back button is
 * tapped.
 */
package com.talridex.merchant;

import android.view.View;

class EditPhotosBackListener implements View.OnClickListener {

	final MerchantEditPhotosActivity activity;

	EditPhotosBackListener(MerchantEditPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.onBackPressed();
	}

}
