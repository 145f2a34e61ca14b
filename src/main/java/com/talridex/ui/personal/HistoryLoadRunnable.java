/*
 * Loads the history into activity.collects off the UI thread. The field is written before the
 * empty message 0 is sent, so the handler reads the new list.
 */
package com.talridex.ui.personal;

/**
 * Worker-thread read of the browsing history; the handler shows it (message 0).
 */
class HistoryLoadRunnable implements Runnable {
    final HistoryActivity activity;

    HistoryLoadRunnable(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.collects = activity.loadHistory();
        activity.handler.sendEmptyMessage(0);
    }
}
