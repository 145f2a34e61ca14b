/*
 * Posts message 33 to the adapter's handler; the row position goes in obj as a boxed Integer, not
 * in arg1, so the handler must read it from obj.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class MerchantTopicMessageClickListener implements View.OnClickListener {
    private int position;
    final MerchantTopicAdapter adapter;

    public MerchantTopicMessageClickListener(MerchantTopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.obj = position;
        msg.what = 33;
        adapter.handler.sendMessage(msg);
    }
}
