package com.talridex.ui.personal;

/**
 * Posted to rebuild the edit title outside the current call.
 */
class AddExpRefreshTask implements Runnable {
    final AddExpActivity activity;
    
    AddExpRefreshTask(AddExpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initEditTitle();
    }
}
