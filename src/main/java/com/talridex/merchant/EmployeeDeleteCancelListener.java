/*
 * Cancel button of the delete-employee dialog: it only dismisses the dialog, leaving the employee
 * untouched and sending no request.
 */
package com.talridex.merchant;

import android.content.DialogInterface;

class EmployeeDeleteCancelListener implements DialogInterface.OnClickListener {

	final MerchantEmployeeInfoActivity activity;

	EmployeeDeleteCancelListener(MerchantEmployeeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface di, int whichButton) {
		di.dismiss();
	}

}
