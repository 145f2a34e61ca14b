/*
 * Deletes the draft at the activity's selectedPosition from DraftDao by its id as a string, and
 * posts message 4 only when a row was removed.
 */
package com.talridex.ui.personal;

import com.talridex.data.DraftDao;

class DraftDeleteTask implements Runnable {

    final DraftListActivity activity;

    DraftDeleteTask(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void run() {

        int n = (int) DraftDao.getInstance(activity).deleteDrafts(activity.drafts.get(activity.selectedPosition).getDraftid()
                + "");
        if (n > 0) {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
