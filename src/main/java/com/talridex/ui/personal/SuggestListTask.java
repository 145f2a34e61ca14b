package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.v2.WkReturnUserSuggestListData;

/**
 * Loads 20 suggestions per page for the logged-in user from pageOffset.
 */
class SuggestListTask implements Runnable {
    final SuggestListActivity activity;

    SuggestListTask(SuggestListActivity paramSuggestListActivity) {
        this.activity = paramSuggestListActivity;
    }

    public void run() {
        WkReturnUserSuggestListData localWkReturnUserSuggestListData = RequestApi.requestUserSuggestList(this.activity.context,
                LoginSuccessInfo.getInstance(this.activity.context).getUserInfoId(), this.activity.pageOffset, 20);
        handleSuggestList(localWkReturnUserSuggestListData);
    }

    private void handleSuggestList(WkReturnUserSuggestListData paramWkReturnUserSuggestListData) {
        if (paramWkReturnUserSuggestListData != null) {
            if (WkApi.getStatusCode(paramWkReturnUserSuggestListData.getStatusInfo()) == 1) {
                // Offset 0 replaces the list and posts 21; later pages go to pendingSuggests and
                // post 20.
                if (this.activity.pageOffset == 0) {
                    this.activity.suggests = paramWkReturnUserSuggestListData.getList();
                    this.activity.handler.sendEmptyMessage(21);
                } else {
                    this.activity.pendingSuggests = paramWkReturnUserSuggestListData.getList();
                    this.activity.handler.sendEmptyMessage(20);
                }
            } else {
                Message localMessage1 = new Message();
                localMessage1.what = 28;
                localMessage1.obj = WkApi.getErrorMessage(this.activity.context, paramWkReturnUserSuggestListData.getStatusInfo());
                this.activity.handler.sendMessage(localMessage1);
            }
        } else {
            // A null response still yields a generic error text.
            Message localMessage2 = new Message();
            localMessage2.what = 28;
            localMessage2.obj = WkApi.getErrorMessage(this.activity.context, null);
            this.activity.handler.sendMessage(localMessage2);
        }
    }
}
