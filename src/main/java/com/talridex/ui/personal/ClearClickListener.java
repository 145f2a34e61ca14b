/*
 * Title-bar listener of the history screen. A tap only calls showClearConfirmDialog; nothing is
 * deleted in this listener.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * "清除" in the history title bar asks before deleting every record.
 */
class ClearClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    ClearClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showClearConfirmDialog();
    }
}
