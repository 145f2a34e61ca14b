package com.talridex.merchant;

import android.view.View;

/**
 * The save button opens or closes the menu.
 */
class EmployeeSaveListener implements View.OnClickListener {

	final MerchantEmployeeInfoActivity activity;

	EmployeeSaveListener(MerchantEmployeeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.toggleMenu();
	}

}
