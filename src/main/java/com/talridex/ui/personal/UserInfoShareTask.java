/*
 * Background job that posts the activity's share request to user/user_newShare.do, parses a
 * WkReturnNewShareData and hands it to handleShareResponse, still on this worker thread.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnNewShareData;

class UserInfoShareTask implements Runnable {
    final UserInfoActivity activity;

    UserInfoShareTask(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnNewShareData data = WkApi.postAndParse(activity,
                "user/user_newShare.do", activity.buildShareRequest(),
                WkReturnNewShareData.class);
        activity.handleShareResponse(data);
    }
}
