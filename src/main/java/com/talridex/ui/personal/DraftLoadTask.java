/*
 * Reads one page of drafts from DraftDao using the activity's loadMode and a page size of 20, then
 * hands the list to handleDraftList on the same thread.
 */
package com.talridex.ui.personal;

import com.talridex.data.DraftDao;
import com.talridex.entity.MyDraft;

import java.util.List;

class DraftLoadTask implements Runnable {

    final DraftListActivity activity;

    DraftLoadTask(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void run() {

        List<MyDraft> mydrafts = DraftDao.getInstance(activity).getDraftPage(activity.loadMode, 20);
        activity.handleDraftList(mydrafts);
    }
}
