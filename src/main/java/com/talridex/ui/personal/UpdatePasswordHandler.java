/*
 * Main-thread handler for the password update result. It closes the progress dialog first. It then
 * shows the server's error text for message 24, or shows a success toast and leaves the screen for
 * message 25.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class UpdatePasswordHandler extends Handler {
    final UpdatePasswordActivity activity;

    UpdatePasswordHandler(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {// 消息处理
        // Dismissed before the switch so the dialog closes for every message, including codes with
        // no case.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 24://接口访问成功后，返回的数据是错误信息的情况
                if (StringUtil.hasText(msg.obj)) {// 判断是否有错误信息
                    String errorMessage = (String) msg.obj;
                    DialogUtil.showToast(activity, errorMessage);
                }
                break;
            case 25://接口访问成功
                DialogUtil.showToast(activity, "修改成功");
                activity.onBackPressed();
                break;
        }
    }
}
