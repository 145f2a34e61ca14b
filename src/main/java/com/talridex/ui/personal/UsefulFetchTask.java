/*
 * Loads one notice page on a worker thread. The activity builds the request body, WkApi posts it
 * and parses the reply, and the activity then consumes the result.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnUsefulListData;

/**
 * Worker-thread fetch of one page (20 rows from startIndex) for NotificationUsefulActivity.
 */
class UsefulFetchTask implements Runnable {
    final NotificationUsefulActivity activity;

    UsefulFetchTask(NotificationUsefulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This call blocks on the network, so the task must not run on the main thread;
        // handleUsefulData receives whatever postAndParse returns.
        WkReturnUsefulListData result = WkApi.postAndParse(activity, "user/user_noticeUsefulList.do",
                activity.buildRequestJson(), WkReturnUsefulListData.class);
        activity.handleUsefulData(result);
    }
}
