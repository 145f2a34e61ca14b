/*
 * Sends a praise operation for one list entry through WkApi.queryStatus, with a body from
 * buildPraiseJson. It then hands the status and the position to handlePraiseResult.
 */
package com.talridex.ui.home;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class TopicPraiseThread extends Thread {
    final TopicHomeActivity activity;
    private int position;

    public TopicPraiseThread(TopicHomeActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // Both the request and handlePraiseResult run on this worker thread, not the UI thread.
        super.run();
        // Runs the network request off the UI thread; the JSON body is built from the list entry
        // at position.
        StatusInfo info = WkApi.queryStatus(activity, "experience/experience_operation.do",
                activity.buildPraiseJson(position));
        // Passes a possibly null status on to the handler together with the position it applies
        // to.
        activity.handlePraiseResult(info, position);
    }
}
