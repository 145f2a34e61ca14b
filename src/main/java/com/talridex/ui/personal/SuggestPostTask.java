/*
 * Posts the input box text as a reply to the current suggestion on behalf of the logged-in user.
 * It sends 25 to the activity's handler on status 1, and otherwise 28 carrying an error message.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class SuggestPostTask implements Runnable {
    final SuggestDetailActivity activity;

    SuggestPostTask(SuggestDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // This is set before the request so SuggestDetailHandler treats the following 25 as a
        // posted reply.
        this.activity.submitState = 0;
        StatusInfo statusInfo = RequestApi.saveSuggestReply(this.activity.context,
                LoginSuccessInfo.getInstance(this.activity.context).getUserId(),
                this.activity.suggest.getSuggestId(),
                LoginSuccessInfo.getInstance(this.activity.context).getUserInfoId(),
                this.activity.inputEdit.getText().toString(), 0);
        handlePostResult(statusInfo);
    }

    private void handlePostResult(StatusInfo statusInfo) {
        if (statusInfo != null) {
            // Status code 1 is the only value treated as success.
            if (WkApi.getStatusCode(statusInfo) == 1) {
                this.activity.handler.sendEmptyMessage(25);
            } else {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = WkApi.getErrorMessage(this.activity.context, statusInfo);
                this.activity.handler.sendMessage(msg);
            }
        } else {
            // A null StatusInfo still produces a 28, with error text derived from a null status.
            Message msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(this.activity.context, null);
            this.activity.handler.sendMessage(msg);
        }
    }
}
