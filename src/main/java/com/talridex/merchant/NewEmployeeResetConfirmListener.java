/*
 * Confirm button of the reset dialog: it dismisses the dialog and sends code 2, so
 * NewEmployeeHandler fills in and locks the password field.
 */
package com.talridex.merchant;

import android.content.DialogInterface;

class NewEmployeeResetConfirmListener implements DialogInterface.OnClickListener {

    final MerchantNewEmployeeActivity activity;

    NewEmployeeResetConfirmListener(MerchantNewEmployeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.handler.sendEmptyMessage(2);
    }
}
