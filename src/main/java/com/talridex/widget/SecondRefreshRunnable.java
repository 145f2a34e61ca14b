/*
 * Sends an empty message with code 1 to the list's handler when run; any exception from sending is
 * caught and ignored.
 */
package com.talridex.widget;

class SecondRefreshRunnable implements Runnable {
    final CustomListViewSecond listView;

    SecondRefreshRunnable(CustomListViewSecond customListViewSecond) {
        this.listView = customListViewSecond;
    }

    public void run() {
        try {
            listView.handler.sendEmptyMessage(1);
            return;
        } catch (Exception e) {
        }
    }
}
