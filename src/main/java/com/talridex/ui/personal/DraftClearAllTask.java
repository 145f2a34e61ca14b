/*
 * Clears every stored draft through DraftDao, cast to int, and posts message 6 to the activity's
 * handler only when at least one row was removed.
 */
package com.talridex.ui.personal;

import com.talridex.data.DraftDao;

class DraftClearAllTask implements Runnable {

    final DraftListActivity activity;

    DraftClearAllTask(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void run() {

        int n = (int) DraftDao.getInstance(activity).clearDrafts();
        if (n > 0) {
            activity.handler.sendEmptyMessage(6);
        }
    }
}
