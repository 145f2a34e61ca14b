/*
 * When the address field loses focus, mapSearch geocodes the typed address within the city shown
 * in cityText.
 */
package com.talridex.merchant;

import android.view.View;

class MerchantAddressFocusListener implements View.OnFocusChangeListener {
	/**
	 * 外部类引用
	 */
	final MerchantAlterInfoActivity activity;

	/**
	 * 带参构造器
	 */
	MerchantAddressFocusListener(MerchantAlterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!v.hasFocus()) {
			activity.mapSearch.geocode(
					activity.addressInput.getText().toString(),
					activity.cityText.getText().toString());
		}
	}
}
