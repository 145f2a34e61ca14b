/*
 * Finishes the AddressSelectActivity given at construction whenever the view it is attached to is
 * clicked.
 */
package com.talridex.ui.im;

import android.view.View;

class AddressBackClickListener implements View.OnClickListener {

	final AddressSelectActivity activity;

	AddressBackClickListener(AddressSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
