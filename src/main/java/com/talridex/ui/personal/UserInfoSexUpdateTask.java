/*
 * Background job that sends the activity's sex request to user/user_updateSex.do and passes the
 * returned StatusInfo to handleSaveResult, tagged with typeGender.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class UserInfoSexUpdateTask implements Runnable {
    final UserInfoActivity activity;

    UserInfoSexUpdateTask(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StatusInfo status = WkApi.queryStatus(activity.context, "user/user_updateSex.do", activity.buildSexRequest());
        activity.handleSaveResult(status, activity.typeGender);
    }
}
