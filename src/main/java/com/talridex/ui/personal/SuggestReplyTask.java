/*
 * Requests the current suggestion's replies in one call, with offset 0 and a size argument of 100.
 * On status 1 it stores them in replies and sends 25. A failed status or a null reply sends 28
 * with an error message.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMerchantSuggestReplyListData;

class SuggestReplyTask implements Runnable {
    final SuggestDetailActivity activity;

    SuggestReplyTask(SuggestDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // This marks the next 25 as a list load, so SuggestDetailHandler shows the replies instead
        // of clearing the input.
        this.activity.submitState = 1;
        WkReturnMerchantSuggestReplyListData result =
                RequestApi.requestSuggestReplyList(this.activity.context, this.activity.suggest.getSuggestId(), 0, 100);
        handleReplyList(result);
    }

    private void handleReplyList(WkReturnMerchantSuggestReplyListData result) {
        if (result != null) {
            if (WkApi.getStatusCode(result.getStatusInfo()) == 1) {
                // The field is stored before the message is sent, so the handler reads the new
                // list.
                this.activity.replies = result.getList();
                this.activity.handler.sendEmptyMessage(25);
            } else {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = WkApi.getErrorMessage(this.activity.context, result.getStatusInfo());
                this.activity.handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(this.activity.context, null);
            this.activity.handler.sendMessage(msg);
        }
    }
}
