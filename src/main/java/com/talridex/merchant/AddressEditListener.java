/*
 * Handles the confirm button of the address edit dialog: it stores the typed text in newAddress
 * and starts a geocode only when validateAddress accepts it against the shown address.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.EditText;

/**
 * 详细地址编辑框，确认按钮 监听器
 * 
 */
class AddressEditListener implements View.OnClickListener {
	final MerchantInfoActivity activity;
	private final EditText editText;

	AddressEditListener(MerchantInfoActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	public void onClick(View v) {
		activity.newAddress = editText.getText().toString();
		// Geocodes the new input value in the shown city.
		if (activity.validateAddress(activity.newAddress, activity.addressText.getText().toString())) {
			activity.mapSearch.geocode(activity.newAddress, activity.cityText.getText().toString());
		}
		// The dialog is dismissed whether or not the address passed validation.
		activity.dialog.dismiss();
	}
}
