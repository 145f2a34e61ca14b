/*
 * Delete entry of a row's menu dialog: closes the menu first, then calls the adapter's
 * showDeleteDialog for the same position, so only one dialog is on screen at a time.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

class MerchantOrganizationDeleteListener implements android.view.View.OnClickListener {
    private final Dialog dialog;
    private final int position;
    final MerchantOrganizationAdapter adapter;

    MerchantOrganizationDeleteListener(MerchantOrganizationAdapter adapter, Dialog dialog, int position) {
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
