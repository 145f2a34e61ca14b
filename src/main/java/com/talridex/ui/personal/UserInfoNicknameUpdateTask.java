/*
 * Background job that sends the activity's nickname request to user/user_updateNickname.do and
 * reports the StatusInfo to handleSaveResult, tagged with typeNickname, on this worker thread.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class UserInfoNicknameUpdateTask implements Runnable {
    final UserInfoActivity activity;

    UserInfoNicknameUpdateTask(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StatusInfo status = WkApi.queryStatus(activity.context, "user/user_updateNickname.do", activity.buildNicknameRequest());
        activity.handleSaveResult(status, activity.typeNickname);
    }
}
