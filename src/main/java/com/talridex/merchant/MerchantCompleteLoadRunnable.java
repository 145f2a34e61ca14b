/*
 * Fetches one page of 20 merchant suggestions, starting at activity.offset, on a worker thread and
 * stores it for the handler. Offset 0 means a first load: the page replaces activity.suggests and
 * message 21 follows. Any other offset puts the page in loadedSuggests and sends 20, leaving the
 * append to the handler. A null response or a status other than 1 sends 28 with an error text.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantSuggestListData;

/**
 * 载入数据的线程
 *
 */
class MerchantCompleteLoadRunnable implements Runnable {
    final MerchantCompleteActivity activity;
    MerchantCompleteLoadRunnable(MerchantCompleteActivity activity){
        this.activity = activity;
    }


    @Override
    public void run() {
        WkReturnMerchantSuggestListData data = RequestApi.requestMerchantSuggestList(activity.context,
                LoginSuccessInfo.getInstance(activity.context).getUserId(),
                LoginSuccessInfo.getInstance(activity.context).getMerchantId(), activity.offset, 20, 1);

        handleResult(data);
    }

    /**
     * 处理查询结果
     *
     * @param data 保存查询结果数据
     */
    private void handleResult(WkReturnMerchantSuggestListData data) {
        if (data != null) {
            if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
                // offset is read again here after the request, so it must not change while the
                // request runs or the page goes to the wrong field.
                if (activity.offset == 0) {
                    activity.suggests = data.getList();
                    activity.handler.sendEmptyMessage(21);
                } else {
                    activity.loadedSuggests = data.getList();
                    activity.handler.sendEmptyMessage(20);
                }
            } else {
                Message message = new Message();
                message.what = 28;
                message.obj = WkApi.getErrorMessage(activity.context, data.getStatusInfo());
                activity.handler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = 28;
            // getErrorMessage receives null here, the same way the delete runnable reports a
            // missing response.
            message.obj = WkApi.getErrorMessage(activity.context, null);
            activity.handler.sendMessage(message);
        }
    }
}
