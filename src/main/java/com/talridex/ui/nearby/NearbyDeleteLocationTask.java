/*
 * Asks the server to delete the user's stored location, then posts what = 1 with the status code
 * in obj to the fragment's handler, which turns the nearby feature off and selects tab 0.
 */
package com.talridex.ui.nearby;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

/**
 * 删除位置信息任务
 * 从服务器删除用户的位置信息
 */
class NearbyDeleteLocationTask implements Runnable {
    final NearbyFragment fragment;

    NearbyDeleteLocationTask(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        StatusInfo status = WkApi.queryStatus(fragment.context, "near/near_deleteUserLocation.do", fragment.buildDeleteJson());
        int statusCode = WkApi.getStatusCode(status);

        Message msg = new Message();
        msg.obj = statusCode;
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }
}
