/*
 * Sends an empty message with code 1 to the list view's handler when run; any exception from
 * sending is caught and ignored.
 */
package com.talridex.widget;

class DelayedRefreshRunnable implements Runnable {
    final CustomListView listView;

    DelayedRefreshRunnable(CustomListView customListView) {
        this.listView = customListView;
    }

    public void run() {
        try {
            listView.handler.sendEmptyMessage(1);
            return;
        } catch (Exception e) {
        }
    }
}
