package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * Posts the input text as a reply for the logged-in user, then reports 25 or 28.
 */
class SuggestPostTask implements Runnable {
    final SuggestDetailActivity activity;

    SuggestPostTask(SuggestDetailActivity paramSuggestDetailActivity) {
        this.activity = paramSuggestDetailActivity;
    }

    public void run() {
        // Marks the coming 25 as a post result rather than a list load.
        this.activity.submitState = 0;
        StatusInfo localStatusInfo = RequestApi.saveSuggestReply(this.activity.context,
                LoginSuccessInfo.getInstance(this.activity.context).getUserId(),
                this.activity.suggest.getSuggestId(),
                LoginSuccessInfo.getInstance(this.activity.context).getUserInfoId(),
                this.activity.inputEdit.getText().toString(), 0);
        handlePostResult(localStatusInfo);
    }

    private void handlePostResult(StatusInfo paramStatusInfo) {
        if (paramStatusInfo != null) {
            // Status code 1 means success; any other code or a null response posts 28.
            if (WkApi.getStatusCode(paramStatusInfo) == 1) {
                this.activity.handler.sendEmptyMessage(25);
            } else {
                Message localMessage = new Message();
                localMessage.what = 28;
                localMessage.obj = WkApi.getErrorMessage(this.activity.context, paramStatusInfo);
                this.activity.handler.sendMessage(localMessage);
            }
        } else {
            Message localMessage = new Message();
            localMessage.what = 28;
            localMessage.obj = WkApi.getErrorMessage(this.activity.context, null);
            this.activity.handler.sendMessage(localMessage);
        }
    }
}
