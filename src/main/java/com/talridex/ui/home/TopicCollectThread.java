/*
 * Collects a topic on a worker thread. The activity builds the share payload for a list position
 * and page, the payload is sent as JSON through RequestApi.shareCollectTopic, and the result goes
 * with the position to handleCollectResult.
 */
package com.talridex.ui.home;

import com.google.gson.Gson;
import com.talridex.api.RequestApi;
import com.talridex.entity.StatusInfo;

class TopicCollectThread extends Thread {
    final TopicHomeActivity activity;
    private int position;
    private int page;

    /**
     * position and page are fixed when the thread is created.
     */
    public TopicCollectThread(TopicHomeActivity activity, int position, int page) {
        super();
        this.activity = activity;
        this.position = position;
        this.page = page;
    }

    @Override
    public void run() {
        super.run();
        Gson gson = new Gson();
        // Serializes the share payload for this list position and page into JSON before the
        // network call.
        String info = gson.toJson(activity.buildShareInfo(position, page));
        StatusInfo statusInfo = RequestApi.shareCollectTopic(activity, info);
        // The result handler is called from this background thread, with a null statusInfo when
        // the request fails.
        activity.handleCollectResult(statusInfo, position);
    }
}
