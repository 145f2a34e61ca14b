/*
 * Runnable wrapper that calls DraftListActivity.uploadTopicVideo on whatever thread executes it.
 */
package com.talridex.ui.personal;

class DraftInitTask implements Runnable {

    final DraftListActivity activity;

    DraftInitTask(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void run() {
        activity.uploadTopicVideo();
    }
}
