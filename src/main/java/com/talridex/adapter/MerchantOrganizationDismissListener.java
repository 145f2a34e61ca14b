/*
 * Cancel button of a dialog: it only dismisses the dialog and sends nothing to the handler, so the
 * row stays as it was.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

class MerchantOrganizationDismissListener implements DialogInterface.OnClickListener {
    final MerchantOrganizationAdapter adapter;

    MerchantOrganizationDismissListener(MerchantOrganizationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
