/*
 * Positive button of a topic dialog: dismisses it and posts message 35 with the topic's list
 * position in arg1 to the adapter's handler, which processes it on its own thread.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.os.Message;

class MerchantTopicConfirmListener implements DialogInterface.OnClickListener {
    private final int position;
    final MerchantTopicAdapter adapter;

    MerchantTopicConfirmListener(MerchantTopicAdapter adapter, int position) {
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
