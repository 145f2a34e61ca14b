package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnNoticeShareListData;

/**
 * Worker-thread fetch of one page (20 rows from startIndex) for NotificationShareActivity.
 */
class ShareFetchTask implements Runnable {
    final NotificationShareActivity activity;

    ShareFetchTask(NotificationShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnNoticeShareListData result = WkApi.postAndParse(activity, "user/user_noticeShareList.do",
                activity.buildRequestJson(), WkReturnNoticeShareListData.class);
        activity.handleShareData(result);
    }
}
