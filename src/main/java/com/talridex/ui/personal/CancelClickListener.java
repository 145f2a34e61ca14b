/*
 * Negative button of the clear-history dialog. It only dismisses the dialog, so no record is
 * deleted; the activity reference is stored but never read.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;

/**
 * "取消" of the clear-history dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final HistoryActivity activity;

    CancelClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
