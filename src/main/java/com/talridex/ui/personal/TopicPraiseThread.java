package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

/**
 * Praises (or un-praises) one topic of the list; the result goes to onPraiseResult with the row.
 */
class TopicPraiseThread extends Thread {
    final TopicListActivity activity;
    final int position;

    TopicPraiseThread(TopicListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        StatusInfo status = WkApi.postAndParse(activity, "topic/topic_praise.do",
                activity.buildPraiseJson(position), StatusInfo.class);
        activity.onPraiseResult(status, position);
    }
}
