/*
 * Posts the fragment's JSON to the email password recovery endpoint and reports the result through
 * the fragment's handler. Status code 1 sends 25. Any other code sends 24 with the server's error
 * text. A null result sends 24 with the generic text from getErrorMessage(null), so the handler
 * treats both failures alike.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class EmailFindPasswordTask implements Runnable {

    final EmailFindPasswordFragment fragment;

    EmailFindPasswordTask(EmailFindPasswordFragment emailFindPasswordFragment) {
        this.fragment = emailFindPasswordFragment;
    }

    @Override
    public void run() {
        StatusInfo result = WkApi.postAndParse(fragment.context, "user/user_emailBackPassword.do",
                fragment.buildSubmitJson(), StatusInfo.class);
        handleResult(result);
    }

    private void handleResult(StatusInfo result) {
        Message msg;
        if (result != null) {
            int code = WkApi.getStatusCode(result);
            if (code == 1) { // 提交成功
                fragment.handler.sendEmptyMessage(25);
            } else {
                msg = new Message();
                msg.what = 24;
                msg.obj = WkApi.getErrorMessage(fragment.context, result);
                fragment.handler.sendMessage(msg);
            }
        } else {
            msg = new Message();
            msg.what = 24;
            msg.obj = WkApi.getErrorMessage(fragment.context, null);
            fragment.handler.sendMessage(msg);
        }
    }
}
