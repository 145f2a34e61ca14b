/*
 * Delete option of a topic's menu dialog: closes the menu, then calls the adapter's
 * showDeleteDialog for the same position, so one dialog follows the other.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

class MerchantTopicDeleteClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final int position;
    final MerchantTopicAdapter adapter;

    MerchantTopicDeleteClickListener(MerchantTopicAdapter adapter, Dialog dialog, int position) {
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
