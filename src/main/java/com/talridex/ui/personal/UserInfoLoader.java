/*
 * Fetches the logged-in user's info. On status 1 it stores the info in the activity's userInfo and
 * then sends code 25, which the handler uses to save it. Any other status, or a null result, sends
 * 28 with an error text.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnUserInfoData;

/**
 * 获取用户信息
 */
class UserInfoLoader implements Runnable {

    final AttenMerchantListActivity activity;

    UserInfoLoader(AttenMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnUserInfoData userInfoData = RequestApi.requestUserInfo(activity, LoginSuccessInfo.getInstance(activity)
                                                                                                 .getUserInfoId(), 0);
        handleUserInfo(userInfoData);
    }

    private void handleUserInfo(WkReturnUserInfoData userInfoData) {
        if (userInfoData != null) {
            if (userInfoData.getStatusInfo().getStatus() == 1) {
                // userInfo is set before the message is sent, so the handler reads the new value
                // when it handles case 25.
                activity.userInfo = userInfoData.getFkUserInfo();
                Message msg = new Message();
                msg.what = 25;
                activity.handler.sendMessage(msg);
            }
            else {
                Message msg = new Message();
                msg.obj = WkApi.getErrorMessage(activity.context, userInfoData.getStatusInfo());
                msg.what = 28;
                activity.handler.sendMessage(msg);
            }
        }
        else {
            // A null response still sends 28, with the error text built from null.
            Message msg = new Message();
            msg.obj = WkApi.getErrorMessage(activity.context, null);
            msg.what = 28;
            activity.handler.sendMessage(msg);
        }
    }

}
