package com.talridex.ui.personal;

/**
 * Pull-to-refresh and load-more of the topic list: the same page request as TopicLoadTask, from
 * the activity's current offset.
 */
class TopicRefreshTask implements Runnable {
    final TopicListActivity activity;

    TopicRefreshTask(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new TopicLoadTask(activity).run();
    }
}
