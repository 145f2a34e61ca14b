/*
 * Runnable wrapper that calls DraftListActivity.submitTopic on whatever thread executes it.
 */
package com.talridex.ui.personal;

class DraftSyncTask implements Runnable {

    final DraftListActivity activity;

    DraftSyncTask(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void run() {
        activity.submitTopic();
    }
}
