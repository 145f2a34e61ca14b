/*
 * Button listener for the password-reset dialog that only dismisses the dialog, leaving the
 * password field unchanged.
 */
package com.talridex.merchant;

import android.content.DialogInterface;

class NewEmployeeCancelListener implements DialogInterface.OnClickListener {

    final MerchantNewEmployeeActivity activity;

    NewEmployeeCancelListener(MerchantNewEmployeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
