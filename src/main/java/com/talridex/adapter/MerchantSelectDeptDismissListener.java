/*
 * Negative button of the adapter's dialog: dismisses it without sending any message, so the list
 * stays untouched.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

class MerchantSelectDeptDismissListener implements DialogInterface.OnClickListener {
    final MerchantSeletctDeptAdapter adapter;

    MerchantSelectDeptDismissListener(MerchantSeletctDeptAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
