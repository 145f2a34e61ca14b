/*
 * Delete option of a row's menu: dismisses the menu before calling the adapter's showDeleteDialog
 * for the same position, so the menu is gone when the next dialog appears.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

class MerchantSelectDeptDeleteListener implements android.view.View.OnClickListener {
    private final Dialog dialog;
    private final int position;
    final MerchantSeletctDeptAdapter adapter;

    MerchantSelectDeptDeleteListener(MerchantSeletctDeptAdapter adapter, Dialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        adapter.showDeleteDialog(position);
    }
}
