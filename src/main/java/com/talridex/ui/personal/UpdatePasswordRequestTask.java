/*
 * Background job that posts the activity's request JSON to user/user_phoneUpdatePassword.do,
 * parses a StatusInfo and hands it to handleStatus, still on this worker thread.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class UpdatePasswordRequestTask implements Runnable {
    final UpdatePasswordActivity activity;

    UpdatePasswordRequestTask(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StatusInfo status = WkApi.postAndParse(activity, "user/user_phoneUpdatePassword.do", activity.buildRequestJson(), StatusInfo.class);
        activity.handleStatus(status);
    }
}
