package com.talridex.ui.personal;

/**
 * Posted to submit the experience outside the current call.
 */
class AddExpRefreshTask implements Runnable {
    final AddExpActivity activity;
    
    AddExpRefreshTask(AddExpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submitExperience();
    }
}
