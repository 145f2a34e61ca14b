/*
 * Positive button of the adapter's confirmation dialog: closes it and posts message 35 with the
 * row position in arg1, the same code the organization and topic confirm listeners send.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.os.Message;

class MerchantSelectDeptConfirmListener implements DialogInterface.OnClickListener {
    private final int position;
    final MerchantSeletctDeptAdapter adapter;

    MerchantSelectDeptConfirmListener(MerchantSeletctDeptAdapter adapter, int position) {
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
