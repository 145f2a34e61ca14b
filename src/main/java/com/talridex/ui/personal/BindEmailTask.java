/*
 * Posts the JSON built by the activity to user/user_bindEmail.do, parses the reply as a StatusInfo
 * and reports to the activity's handler: code 25 on success, or code 24 with an error text.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

/**
 * 提交邮箱任务
 */
class BindEmailTask implements Runnable {

    final BindingEmailActivity activity;

    BindEmailTask(BindingEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String bindEmailJson = activity.toBindEmailJson();
        StatusInfo status = WkApi.postAndParse(activity, "user/user_bindEmail.do", bindEmailJson, StatusInfo.class);
        handleBindResult(status);
    }

    /**
     * 处理绑定结果
     */
    private void handleBindResult(StatusInfo status) {
        // A null status still sends 24, with the error text built from null instead of from a
        // status.
        if (status != null) {
            int statusCode = WkApi.getStatusCode(status);
            // Only status code 1 counts as success; any other code sends 24 with that status's
            // error text.
            if (statusCode == 1) { // 绑定成功
                activity.handler.sendEmptyMessage(25);
            }
            else {
                Message msg = new Message();
                msg.what = 24;
                msg.obj = WkApi.getErrorMessage(activity.context, status);
                activity.handler.sendMessage(msg);
            }
        }
        else {
            Message msg = new Message();
            msg.what = 24;
            msg.obj = WkApi.getErrorMessage(activity.context, null);
            activity.handler.sendMessage(msg);
        }
    }

}
