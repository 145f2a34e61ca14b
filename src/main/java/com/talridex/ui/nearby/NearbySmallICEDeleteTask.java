/*
 * Background task that sends the user's info id as JSON to the delete-location endpoint. It posts
 * message 1 with the parsed status code boxed in obj and changes no fragment state itself.
 */
package com.talridex.ui.nearby;

import android.os.Message;

import com.google.gson.Gson;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkSubmitMyFriendsInfo;

/**
 * ICE 入口删除位置任务
 * 从服务器删除自己的位置，结果状态以消息 1 通知
 */
class NearbySmallICEDeleteTask implements Runnable {

    final NearbySmallICEFragment fragment;

    NearbySmallICEDeleteTask(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String json = new Gson().toJson(new WkSubmitMyFriendsInfo(
                LoginSuccessInfo.getInstance(fragment.context).getUserInfoId()));
        StatusInfo status = WkApi.queryStatus(fragment.context, "near/near_deleteUserLocation.do", json);
        Message msg = new Message();
        msg.what = 1;
        // The code is sent whatever the result, so the handler alone decides between success and
        // failure.
        msg.obj = WkApi.getStatusCode(status);
        fragment.handler.sendMessage(msg);
    }
}
