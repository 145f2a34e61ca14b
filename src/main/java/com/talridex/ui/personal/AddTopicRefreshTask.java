package com.talridex.ui.personal;

/**
 * Posted task that runs submitTopic on whichever thread executes it.
 */
class AddTopicRefreshTask implements Runnable {
    final AddTopicActivity activity;

    AddTopicRefreshTask(AddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submitTopic();
    }
}
