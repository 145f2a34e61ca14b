/*
 * Second option of a row's menu dialog: closes the menu and posts message 42 with the row position
 * in arg1 to the adapter's handler, which must tell it apart from the 41 that the first option
 * sends.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

class MerchantOrganizationSecondDialogListener implements android.view.View.OnClickListener {
    private final Dialog dialog;
    private final int position;
    final MerchantOrganizationAdapter adapter;

    MerchantOrganizationSecondDialogListener(MerchantOrganizationAdapter adapter, Dialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Message message = new Message();
        message.what = 42;
        message.arg1 = position;
        adapter.handler.sendMessage(message);
    }
}
