/*
 * Posts buildPhoneCodeJson to user/user_getPhoneCode.do using the fragment's context, then passes
 * the parsed StatusInfo to the fragment handler. Status 1 sends an empty what 32; anything else
 * sends what 28 with a network message as obj.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

/**
 * Worker-thread request that sends an SMS verification code to the entered phone.
 */
class FindPasswordPhoneCodeTask implements Runnable {
    final PhoneFindPasswordFragment fragment;
    
    FindPasswordPhoneCodeTask(PhoneFindPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        StatusInfo statusInfo = WkApi.postAndParse(fragment.context, "user/user_getPhoneCode.do",
                fragment.buildPhoneCodeJson(), StatusInfo.class);
        handleCodeResult(statusInfo);
    }

    private void handleCodeResult(StatusInfo statusInfo) {
        // A null result and a status other than 1 send the same text under what 28. The user
        // therefore sees one retry prompt in both cases and cannot tell a server refusal from a
        // lost connection.
        if (statusInfo != null) {
            if (WkApi.getStatusCode(statusInfo) == 1) {
                // Message 32 starts the resend countdown on the UI thread.
                fragment.handler.sendEmptyMessage(32);
            } else {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = "网络不可连接，请重新获取！";
                fragment.handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = 28;
            msg.obj = "网络不可连接，请重新获取！";
            fragment.handler.sendMessage(msg);
        }
    }
}
