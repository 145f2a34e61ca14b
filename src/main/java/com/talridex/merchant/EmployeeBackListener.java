/*
 * Click listener that runs the employee detail screen's normal back handling when its back button
 * is tapped.
 */
package com.talridex.merchant;

import android.view.View;

class EmployeeBackListener implements View.OnClickListener {

	final MerchantEmployeeInfoActivity activity;

	EmployeeBackListener(MerchantEmployeeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.onBackPressed();
	}

}
