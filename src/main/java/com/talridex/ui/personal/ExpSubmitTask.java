package com.talridex.ui.personal;

/**
 * Runnable that calls uploadImages on the add-experience screen.
 */
class ExpSubmitTask implements Runnable {

    final AddExpActivity activity;

    ExpSubmitTask(AddExpActivity addExpActivity) {
        this.activity = addExpActivity;
    }

    @Override
    public void run() {
        activity.uploadImages();
    }
}
