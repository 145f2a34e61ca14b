/*
 * Deletes one history record on confirm. It removes the database row by typeId, then the in-memory
 * entry, then shows a toast and sends message 1 so the list redraws.
 */
package com.talridex.ui.personal;

import com.talridex.activity.R;
import com.talridex.data.CollectDao;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.OnConfirmListener;

/**
 * Confirmed delete of one history record.
 */
class ItemDeleteListener implements OnConfirmListener {
    final HistoryActivity activity;
    final int position;

    ItemDeleteListener(HistoryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The id is read before remove. Removing first would shift the next row into position and
        // delete the wrong record.
        CollectDao.getInstance(activity).deleteHistory(activity.collects.get(position).getTypeId());
        activity.collects.remove(position);
        DialogUtil.showToast(activity, activity.getString(R.string.delete_success));
        activity.handler.sendEmptyMessage(1);
    }
}
