/*
 * Back button listener that asks the shared MainTabController singleton to go back, whatever view
 * was clicked.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.util.MainTabController;

/**
 * Back button of MerchantSettingFragment (as fragment/SettingBackClickListener).
 */
class SettingBackClickListener implements View.OnClickListener {
	final MerchantSettingFragment fragment;

	SettingBackClickListener(MerchantSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MainTabController.getInstance().goBack();
	}
}
