/*
 * Cancel button of a department-selection dialog built by the adapter: it dismisses that dialog
 * and does nothing else.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

class MerchantSelectDeptCancelListener implements android.view.View.OnClickListener {
    private final Dialog dialog;
    final MerchantSeletctDeptAdapter adapter;

    MerchantSelectDeptCancelListener(MerchantSeletctDeptAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
