/*
 * Runnable wrapper that calls DraftListActivity.uploadTopicImages on whatever thread executes it.
 */
package com.talridex.ui.personal;

class DraftRefreshTask implements Runnable {

    final DraftListActivity activity;

    DraftRefreshTask(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void run() {
        activity.uploadTopicImages();
    }
}
