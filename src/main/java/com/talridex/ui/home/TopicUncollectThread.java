/*
 * Removes a topic from the user's collection on a worker thread, using the discussion id at the
 * given position. It reports the numeric status to the activity's handler through a Message.
 */
package com.talridex.ui.home;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.entity.DiscussList;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class TopicUncollectThread extends Thread {
    final TopicHomeActivity activity;
    private int position;

    public TopicUncollectThread(TopicHomeActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        super.run();
        LoginSuccessInfo userInfo = LoginSuccessInfo.getInstance(activity);
        // The list entry is cast to DiscussList, so the entry at position must be a DiscussList,
        // or a ClassCastException stops the thread before any message is sent.
        StatusInfo statusInfo = RequestApi.deleteTopicCollect(activity,
                userInfo.getUserInfoId(), ((DiscussList) activity.discussList.get(position))
                        .getDiscussId());
        // Status stays 0 when the request returns null, which falls into neither branch below.
        int status = 0;
        if (statusInfo != null) {
            status = statusInfo.getStatus();
        }
        Message message = new Message();
        // Status 1 reports the removed position with what 27, status 2 sends what 24 with a
        // failure text; any other status sends an empty message with what 0.
        if (status == 1) {
            // obj holds the position as a boxed Integer.
            message.obj = position;
            message.what = 27;
        } else if (status == 2) {
            message.what = 24;
            message.obj = "取消失败";
        }
        // Always posts, so the handler runs on its own thread even when the request failed or
        // returned null.
        activity.handler.sendMessage(message);
    }
}
