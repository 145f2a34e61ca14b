/*
 * Calls RequestApi.attentionMerchant with the merchant id the activity keeps in pageSize and the
 * logged-in user's id. It then reports to the activity's handler, sending code 4 when the status
 * is 1 and code 28 with an error text otherwise.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * 取消关注任务
 */
class CancelAttentionTask implements Runnable {

    final AttenMerchantListActivity activity;

    CancelAttentionTask(AttenMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // pageSize is read here, so it must already hold the merchant id when the run begins.
        StatusInfo status = RequestApi.attentionMerchant(activity, activity.pageSize, LoginSuccessInfo.getInstance(activity)
                                                                                                           .getUserInfoId());
        handleCancelResult(status);
    }

    /**
     * 处理取消关注结果
     */
    public void handleCancelResult(StatusInfo status) {
        // A null status and a non-1 status both send 28; only the text differs, because it is
        // built from the status or from null.
        if (status != null) {
            if (status.getStatus() == 1) { // 取消关注成功
                activity.handler.sendEmptyMessage(4);
            }
            else {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = WkApi.getErrorMessage(activity.context, status);
                activity.handler.sendMessage(msg);
            }
        }
        else {
            Message msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(activity.context, null);
            activity.handler.sendMessage(msg);
        }
    }

}
