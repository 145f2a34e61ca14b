/*
 * Posts buildRequestJson to user/user_noticeCollectList.do and parses the reply into
 * WkReturnNoticeCollectListData. The result goes unchanged to handleResponse, still on the worker
 * thread.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnNoticeCollectListData;

/**
 * Worker-thread fetch of one page (20 rows from startIndex) for NotificationCollectActivity.
 */
class NoticeCollectRunnable implements Runnable {
    final NotificationCollectActivity activity;

    NoticeCollectRunnable(NotificationCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnNoticeCollectListData result = WkApi.postAndParse(activity, "user/user_noticeCollectList.do",
                activity.buildRequestJson(), WkReturnNoticeCollectListData.class);
        activity.handleResponse(result);
    }
}
