package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMerchantSuggestReplyListData;

/**
 * Loads up to 100 replies for the suggestion starting at 0, then posts 25 or 28.
 */
class SuggestReplyTask implements Runnable {
    final SuggestDetailActivity activity;

    SuggestReplyTask(SuggestDetailActivity paramSuggestDetailActivity) {
        this.activity = paramSuggestDetailActivity;
    }

    public void run() {
        // Set before the request so the handler treats the coming 25 as a list load.
        this.activity.submitState = 1;
        WkReturnMerchantSuggestReplyListData localWkReturnMerchantSuggestReplyListData =
                RequestApi.requestSuggestReplyList(this.activity.context, this.activity.suggest.getSuggestId(), 0, 100);
        handleReplyList(localWkReturnMerchantSuggestReplyListData);
    }

    private void handleReplyList(WkReturnMerchantSuggestReplyListData paramWkReturnMerchantSuggestReplyListData) {
        if (paramWkReturnMerchantSuggestReplyListData != null) {
            if (WkApi.getStatusCode(paramWkReturnMerchantSuggestReplyListData.getStatusInfo()) == 1) {
                // Replies are stored before the message so the handler reads the new list.
                this.activity.replies = paramWkReturnMerchantSuggestReplyListData.getList();
                this.activity.handler.sendEmptyMessage(25);
            } else {
                Message localMessage1 = new Message();
                localMessage1.what = 28;
                localMessage1.obj = WkApi.getErrorMessage(this.activity.context, paramWkReturnMerchantSuggestReplyListData.getStatusInfo());
                this.activity.handler.sendMessage(localMessage1);
            }
        } else {
            Message localMessage2 = new Message();
            localMessage2.what = 28;
            // A null response still yields a generic error text.
            localMessage2.obj = WkApi.getErrorMessage(this.activity.context, null);
            this.activity.handler.sendMessage(localMessage2);
        }
    }
}
