/*
 * Positive button of a confirmation dialog: closes the dialog, then queues message 35 with the row
 * position in arg1 on the adapter's handler, which handles it later on its own thread.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.os.Message;

class MerchantOrganizationConfirmDialogListener implements DialogInterface.OnClickListener {
    private final int position;
    final MerchantOrganizationAdapter adapter;

    MerchantOrganizationConfirmDialogListener(MerchantOrganizationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Message msg = new Message();
        msg.what = 35;
        msg.arg1 = position;
        adapter.handler.sendMessage(msg);
    }
}
