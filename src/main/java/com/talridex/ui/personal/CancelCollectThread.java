/*
 * Background thread that asks the server to delete one topic collection for the logged-in user. It
 * passes the returned status, together with the position, to onCollectResult.
 */
package com.talridex.ui.personal;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * Removes one topic of the list from the user's collection.
 */
class CancelCollectThread extends Thread {
    final TopicListActivity activity;
    final int position;

    CancelCollectThread(TopicListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        StatusInfo status = RequestApi.deleteTopicCollect(activity,
                LoginSuccessInfo.getInstance(activity).getUserInfoId(),
                activity.topics.get(position).getDiscussId());
        activity.onCollectResult(status, position);
    }
}
