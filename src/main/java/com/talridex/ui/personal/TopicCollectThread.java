package com.talridex.ui.personal;

import com.google.gson.Gson;
import com.talridex.api.RequestApi;
import com.talridex.entity.StatusInfo;

/**
 * Collects one topic of the list (share/collect request with the given type).
 */
class TopicCollectThread extends Thread {
    final TopicListActivity activity;
    final int position;
    final int type;

    TopicCollectThread(TopicListActivity activity, int position, int type) {
        this.activity = activity;
        this.position = position;
        this.type = type;
    }

    @Override
    public void run() {
        StatusInfo status = RequestApi.shareCollectTopic(activity,
                new Gson().toJson(activity.buildShareInfo(position, type)));
        activity.onCollectResult(status, position);
    }
}
