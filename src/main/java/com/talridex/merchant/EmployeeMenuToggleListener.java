/*
 * Click listener that only delegates to the activity's toggleMenu and keeps no state of its own.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * The save button opens or closes the menu.
 */
class EmployeeMenuToggleListener implements View.OnClickListener {

	final MerchantEmployeeInfoActivity activity;

	EmployeeMenuToggleListener(MerchantEmployeeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.toggleMenu();
	}

}
