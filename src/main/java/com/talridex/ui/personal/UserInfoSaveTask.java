/*
 * Background job that sends the activity's current birthday string for the logged-in user id
 * through RequestApi.updateBirthday. It then reports the StatusInfo to handleSaveResult, tagged
 * with typeBirthday.
 */
package com.talridex.ui.personal;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class UserInfoSaveTask implements Runnable {
    final UserInfoActivity activity;

    UserInfoSaveTask(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StatusInfo status = RequestApi.updateBirthday(activity.context, LoginSuccessInfo.getInstance(activity.context).getUserInfoId(), activity.birthday);
        activity.handleSaveResult(status, activity.typeBirthday);
    }
}
