/*
 * Runs on a background thread: a 1.5-second sleep spaces out search-text changes before the
 * holder's activity reloads from its first page.
 */
package com.talridex.ui.personal;

/**
 * Waits 1.5 seconds after a search-text change, then searches again from the first page, but
 * only while the query is still non-empty (initialized).
 */
class TopicSearchRunnable implements Runnable {
    final SearchTopicChangeListener holder;

    TopicSearchRunnable(SearchTopicChangeListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The flag is read only after the sleep, so a change to it during the wait cancels this
        // reload.
        if (holder.activity.initialized) {
            holder.activity.onRefresh();
        }
    }
}
