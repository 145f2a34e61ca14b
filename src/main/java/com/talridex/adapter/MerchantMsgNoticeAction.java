/*
 * When the user confirms, broadcasts the action "notice.newnoticemessage" with type 2 and the
 * IMNoticeMsg under "imnoticemsg.key" through the adapter's context; any receiver registered for
 * that action handles it.
 */
package com.talridex.adapter;

import android.content.Intent;

import com.talridex.entity.IMNoticeMsg;
import com.talridex.widget.OnConfirmListener;

class MerchantMsgNoticeAction implements OnConfirmListener {
    private final IMNoticeMsg msg;
    final MerchantMsgAdapter adapter;

    MerchantMsgNoticeAction(MerchantMsgAdapter adapter, IMNoticeMsg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setAction("notice.newnoticemessage");
        intent.putExtra("type", 2);
        intent.putExtra("imnoticemsg.key", msg);
        adapter.context.sendBroadcast(intent);
    }
}
