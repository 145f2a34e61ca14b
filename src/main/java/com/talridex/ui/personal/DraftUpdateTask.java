/*
 * Runnable wrapper that calls DraftListActivity.uploadExperienceImages on whatever thread executes
 * it.
 */
package com.talridex.ui.personal;

class DraftUpdateTask implements Runnable {

    final DraftListActivity activity;

    DraftUpdateTask(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void run() {
        activity.uploadExperienceImages();
    }
}
