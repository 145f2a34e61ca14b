/*
 * Runnable wrapper that calls DraftListActivity.uploadExperienceVideo on whatever thread executes
 * it.
 */
package com.talridex.ui.personal;

class DraftPrepareTask implements Runnable {

    final DraftListActivity activity;

    DraftPrepareTask(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void run() {
        activity.uploadExperienceVideo();
    }
}
