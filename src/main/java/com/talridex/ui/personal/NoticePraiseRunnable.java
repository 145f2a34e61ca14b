/*
 * Builds the praise-list request inline with Gson from the user id, activity.startIndex and a page
 * size of 20. It posts the request to user/user_noticeDiscussPraiseList.do and hands the parsed
 * result to handleResponse on the worker thread.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnNoticeDiscussPraiseListData;
import com.google.gson.Gson;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitPraiseListInfo;

/**
 * Worker-thread fetch of one page (20 rows from startIndex) for NotificationPraiseActivity.
 */
class NoticePraiseRunnable implements Runnable {
    final NotificationPraiseActivity activity;

    NoticePraiseRunnable(NotificationPraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnNoticeDiscussPraiseListData result = WkApi.postAndParse(activity, "user/user_noticeDiscussPraiseList.do",
                new Gson().toJson(new WkSubmitPraiseListInfo(LoginSuccessInfo.getInstance(activity).getUserInfoId(), activity.startIndex, 20)), WkReturnNoticeDiscussPraiseListData.class);
        activity.handleResponse(result);
    }
}
