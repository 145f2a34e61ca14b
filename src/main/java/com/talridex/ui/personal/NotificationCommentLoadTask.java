/*
 * Fetches one page of comment notices for the logged-in user and hands the outcome to the
 * activity's handler. The page starts at activity.pageOffset and asks for 20 items. The list is
 * stored in an activity field before the message is sent, and the handler reads that field.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnNoticeDataListData;

class NotificationCommentLoadTask implements Runnable {
    final NotificationCommentActivity activity;
    
    NotificationCommentLoadTask(NotificationCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnNoticeDataListData requestResult = RequestApi.requestNoticeDataList(activity.context, 
                LoginSuccessInfo.getInstance(activity.context).getUserInfoId(), 
                activity.pageOffset, 20);
        handleNoticeListResult(requestResult);
    }
    
    private void handleNoticeListResult(WkReturnNoticeDataListData result) {
        if (result != null) {
            if (WkApi.getStatusCode(result.getStatusInfo()) == 1) {
                // An offset of 0 marks a fresh first page: it replaces noticeList and posts 21.
                // Any other offset stores the batch in noticeItems and posts 20, so it is
                // appended.
                if (activity.pageOffset == 0) {
                    activity.noticeList = result.getList();
                    activity.handler.sendEmptyMessage(21);
                } else {
                    activity.noticeItems = result.getList();
                    activity.handler.sendEmptyMessage(20);
                }
            } else {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = WkApi.getErrorMessage(activity.context, result.getStatusInfo());
                activity.handler.sendMessage(msg);
            }
        } else {
            // A null response still posts code 28, with the error text built from a null status.
            Message msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(activity.context, (StatusInfo) null);
            activity.handler.sendMessage(msg);
        }
    }
}
