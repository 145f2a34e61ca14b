/*
 * Fetches one page of up to 20 announcements for the merchant at activity.pageOffset and reports
 * the outcome to the activity's handler. The result is written into the activity's fields before
 * the message is sent, because the handler reads it from there. Offset 0 replaces notifyList and
 * sends 21; any other offset stores cachedNotifyList and sends 20.
 */
package com.talridex.merchant.toUser;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnNotifyListData;

class MerchantAnnounceLoader implements Runnable {

    final MerchantAnnounceActivity activity;

    MerchantAnnounceLoader(MerchantAnnounceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnNotifyListData notifyData = RequestApi.requestNotifyList(activity.context,
                activity.merchantInfo.getUserId(),
                activity.merchantInfo.getMerchantId(), activity.pageOffset,
                20);

        handleNotifyList(notifyData);

    }

    private void handleNotifyList(WkReturnNotifyListData notifyData) {
        if (notifyData != null) {
            int code = WkApi.getStatusCode(notifyData.getStatusInfo());
            // A status code other than 1 sends 28 with an error text, and so does a null response.
            // In the null case WkApi builds the message from a null status.
            if (code == 1) {
                if (activity.pageOffset == 0) {
                    activity.notifyList = notifyData.getList();
                    activity.handler.sendEmptyMessage(21);
                } else {
                    activity.cachedNotifyList = notifyData.getList();
                    activity.handler.sendEmptyMessage(20);
                }
            } else {
                Message message = new Message();
                message.what = 28;
                message.obj = WkApi.getErrorMessage(activity.context, notifyData.getStatusInfo());
                activity.handler.sendMessage(message);

            }
        } else {
            Message message = new Message();
            message.what = 28;
            message.obj = WkApi.getErrorMessage(activity.context,
                    (StatusInfo) null);
            activity.handler.sendMessage(message);
        }
    }
}
