/*
 * Main-thread handler for profile edits. It closes the progress dialog, then passes the Integer in
 * msg.obj to applyChange for message 32, shows the error text for message 24, and calls
 * displayShares for message 25.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class UserInfoHandler extends Handler {
    final UserInfoActivity activity;

    UserInfoHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {// 消息处理
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 32:
                // msg.obj must be an Integer here: any other type fails the cast, and null fails
                // the unboxing.
                int currenState = ((Integer) msg.obj).intValue();
                activity.applyChange(currenState);
                break;
            case 24://接口访问成功后，返回的数据是错误信息的情况
                if (StringUtil.hasText(msg.obj)) {// 判断是否有错误信息
                    String errorMessage = (String) msg.obj;
                    DialogUtil.showToast(activity.context, errorMessage);
                }
                break;
            case 25://接口访问成功
                activity.displayShares();
                break;
        }
    }
}
