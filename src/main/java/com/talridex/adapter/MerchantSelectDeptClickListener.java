/*
 * Reports a tapped department row by posting message 1 with the row position in arg1 to the
 * adapter's handler, which does the selection work.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class MerchantSelectDeptClickListener implements View.OnClickListener {
    private final int position;
    final MerchantSeletctDeptAdapter adapter;

    MerchantSelectDeptClickListener(MerchantSeletctDeptAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = position;
        adapter.handler.sendMessage(msg);
    }
}
