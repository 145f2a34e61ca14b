/*
 * Loads one page of the logged-in user's suggestions, from pageOffset with a size argument of 20,
 * and reports to the activity's handler. A page at offset 0 replaces suggests and sends 21, and
 * any other offset fills pendingSuggests and sends 20. A non-success status or a null reply sends
 * 28 with an error message from WkApi.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.v2.WkReturnUserSuggestListData;

class SuggestListTask implements Runnable {
    final SuggestListActivity activity;

    SuggestListTask(SuggestListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        WkReturnUserSuggestListData result = RequestApi.requestUserSuggestList(this.activity.context,
                LoginSuccessInfo.getInstance(this.activity.context).getUserInfoId(), this.activity.pageOffset, 20);
        handleSuggestList(result);
    }

    private void handleSuggestList(WkReturnUserSuggestListData result) {
        if (result != null) {
            // Status code 1 is the only value treated as success.
            if (WkApi.getStatusCode(result.getStatusInfo()) == 1) {
                // Any nonzero offset is treated as a further page to append.
                if (this.activity.pageOffset == 0) {
                    // The field is written before the message is sent, so the handler reads the
                    // new list when it runs.
                    this.activity.suggests = result.getList();
                    this.activity.handler.sendEmptyMessage(21);
                } else {
                    this.activity.pendingSuggests = result.getList();
                    this.activity.handler.sendEmptyMessage(20);
                }
            } else {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = WkApi.getErrorMessage(this.activity.context, result.getStatusInfo());
                this.activity.handler.sendMessage(msg);
            }
        } else {
            // With no reply at all, the error text is derived from a null status.
            Message msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(this.activity.context, null);
            this.activity.handler.sendMessage(msg);
        }
    }
}
