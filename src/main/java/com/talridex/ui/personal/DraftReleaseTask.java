/*
 * Runnable wrapper that calls DraftListActivity.submitExperience on whatever thread executes it.
 */
package com.talridex.ui.personal;

class DraftReleaseTask implements Runnable {

    final DraftListActivity activity;

    DraftReleaseTask(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void run() {
        activity.submitExperience();
    }
}
