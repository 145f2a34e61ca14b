/*
 * Waits 1.5 seconds on the thread that runs it. Then, if the search activity has loaded, it clears
 * the tag results and the remote-exhausted flag and loads tags again from the start.
 */
package com.talridex.ui.personal;

import java.util.ArrayList;

class DelayedReloadTask implements Runnable {
    final SearchTabChangeListener holder;

    DelayedReloadTask(SearchTabChangeListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            // This blocks the running thread, so the task belongs off the main thread.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (holder.activity.loaded) {
            holder.activity.remoteExhausted = false;
            holder.activity.searchedTags = new ArrayList();
            holder.activity.loadMoreTags();
        }
    }
}
