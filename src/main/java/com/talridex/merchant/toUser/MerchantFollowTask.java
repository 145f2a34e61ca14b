/*
 * Sends the follow request for MerchantListActivity and reports the result to its handler. run
 * passes activity.currentPage as the merchant argument, together with the user's userInfoId, and
 * waits for the StatusInfo before handing it to handleStatus.
 */
package com.talridex.merchant.toUser;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * Follows the merchant given by currentPage for the logged-in user; runs on a worker thread.
 */
class MerchantFollowTask implements Runnable {

    final MerchantListActivity activity;

    MerchantFollowTask(MerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity itself is the Context for the request and for LoginSuccessInfo, while the
        // error texts below use activity.context.
        StatusInfo statusInfo = RequestApi.attentionMerchant(activity,
                activity.currentPage, LoginSuccessInfo.getInstance(activity).getUserInfoId());
        handleStatus(statusInfo);

    }

    /**
     * Status 1 posts 4 to the list handler; any other status, or null, posts 28 with the error
     * text.
     */
    public void handleStatus(StatusInfo statusInfo) {
        if (statusInfo != null) {
            // The code is read directly with getStatus here, not through WkApi.getStatusCode.
            int code = statusInfo.getStatus();
            if (code == 1) {
                activity.handler.sendEmptyMessage(4);
            } else {
                Message message = new Message();
                message.what = 28;
                message.obj = WkApi.getErrorMessage(activity.context, statusInfo);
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
