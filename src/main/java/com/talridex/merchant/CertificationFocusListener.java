/*
 * Focus listener that geocodes the entered address within the city shown, once the address field
 * loses focus.
 */
package com.talridex.merchant;

import android.view.View;

class CertificationFocusListener implements View.OnFocusChangeListener {

	final MerchantCertificationActivity activity;
	
	CertificationFocusListener(MerchantCertificationActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Geocoding waits for focus loss, so the address is looked up once, after editing of the
		// field ends.
		if(!v.hasFocus()){
			activity.mapSearch.geocode(activity.addressEdit.getText().toString(),activity.cityView.getText().toString());
		}
	}
}
