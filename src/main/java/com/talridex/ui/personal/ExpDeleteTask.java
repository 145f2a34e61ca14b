/*
 * Posts the activity's delete JSON to the experience delete endpoint and reports the result
 * through ExpListActivity's handler. Status code 1 sends message 4, which removes the row at
 * selectedPosition. Any other code, or a null result, sends 24 with the error text from
 * WkApi.getErrorMessage, which the handler shows as a toast.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class ExpDeleteTask implements Runnable {

    final ExpListActivity activity;

    ExpDeleteTask(ExpListActivity expListActivity) {
        this.activity = expListActivity;
    }

    @Override
    public void run() {
        StatusInfo result = WkApi.postAndParse(activity, "experience/experience_deleteExperience.do",
                activity.buildDeleteJson(), StatusInfo.class);
        handleResult(result);
    }

    private void handleResult(StatusInfo result) {
        Message msg;
        if (result != null) {
            int code = WkApi.getStatusCode(result);
            if (code == 1) { // 提交成功
                activity.handler.sendEmptyMessage(4);
            } else {
                msg = new Message();
                msg.what = 24;
                msg.obj = WkApi.getErrorMessage(activity.context5, result);
                activity.handler.sendMessage(msg);
            }
        } else {
            msg = new Message();
            msg.what = 24;
            msg.obj = WkApi.getErrorMessage(activity.context5, null);
            activity.handler.sendMessage(msg);
        }
    }
}
