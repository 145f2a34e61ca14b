/*
 * Positive button of the clear-history dialog. It clears the stored history, empties the in-memory
 * list, shows a toast, and sends message 1 so the list redraws.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;

import com.talridex.activity.R;
import com.talridex.data.CollectDao;
import com.talridex.widget.DialogUtil;

/**
 * Confirmed "clear all" of the browsing history.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final HistoryActivity activity;

    ConfirmClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CollectDao.getInstance(activity).clearHistory();
        // collects may still be null if the history has not loaded yet. In that case only the
        // database is cleared.
        if (activity.collects != null) {
            activity.collects.clear();
        }
        DialogUtil.showToast(activity, activity.getString(R.string.clear_success));
        activity.handler.sendEmptyMessage(1);
    }
}
