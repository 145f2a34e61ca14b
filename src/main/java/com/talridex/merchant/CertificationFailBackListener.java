/*
 * Back button handler for the certification failure screen that performs the activity's normal
 * back action.
 */
package com.talridex.merchant;

import android.view.View;

class CertificationFailBackListener implements View.OnClickListener {

	final MerchantCerfificationFailAcitivity activity;
	
	CertificationFailBackListener(MerchantCerfificationFailAcitivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
