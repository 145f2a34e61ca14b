/*
 * Deletes the topic at the activity's pendingPosition for the logged-in user and reports to the
 * activity's handler with code 5, or with code 24 and an error text. It takes no arguments, so all
 * its input comes from the activity's fields.
 */
package com.talridex.ui.home;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class TopicDeleteTask implements Runnable {
    final TopicHomeActivity activity;

    TopicDeleteTask(TopicHomeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The row is read by pendingPosition when the thread runs, so that field must not change
        // until the result comes back.
        StatusInfo result = RequestApi.deleteTopic(activity, LoginSuccessInfo.getInstance(activity).getUserInfoId(), activity.discussList.get(activity.pendingPosition).getDiscussId());
        handleDeleteResult(result);
    }

    private void handleDeleteResult(StatusInfo result) {
        // Success sends message 5, which removes the row; any failure, null included, sends
        // message 24, which only shows the error.
        if (result != null) {
            // Only status code 1 from WkApi.getStatusCode counts as success, and every other code
            // is treated as failure.
            if (WkApi.getStatusCode(result) == 1) {
                activity.handler.sendEmptyMessage(5);
            } else {
                Message message = new Message();
                message.obj = WkApi.getErrorMessage(activity.context, result);
                message.what = 24;
                activity.handler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            // With a null result, the error text comes entirely from how getErrorMessage handles
            // null.
            message.obj = WkApi.getErrorMessage(activity.context, null);
            message.what = 24;
            activity.handler.sendMessage(message);
        }
    }
}
