/*
 * Requests the per-type notice counts for the logged-in user. Only a non-null reply whose status
 * code is 1 is kept.
 */
package com.talridex.ui.personal;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMessageNoticeCountData;

/**
 * Worker-thread fetch of the per-type notice counts; the result goes to the hub's handler
 * (what 0 with the counts, what 1 on failure).
 */
class NoticeCountRunnable implements Runnable {
    final NotificationActivity activity;

    NoticeCountRunnable(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnMessageNoticeCountData data = RequestApi.requestMessageNoticeCount(activity,
                LoginSuccessInfo.getInstance(activity).getUserInfoId());
        if (data != null && WkApi.getStatusCode(data.getStatusInfo()) == 1) {
            // The counts are stored on the activity before message 0 is sent, because the handler
            // reads messageNoticeCount rather than the message itself.
            activity.messageNoticeCount = data.getNoticeCount();
            activity.handler.sendEmptyMessage(0);
        } else {
            // A null reply and any status other than 1 both end here.
            activity.handler.sendEmptyMessage(1);
        }
    }
}
