/*
 * Applies AddressSelectLoadTask's results on the main thread. Code 21 (first page) replaces items
 * with the page, code 20 appends it, and code 28 shows an optional error toast. Every code,
 * including unknown ones, ends with updateReminder.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * handle更新回调
 */
class AddressSelectHandler extends Handler {

    final AddressSelectActivity activity;

    AddressSelectHandler(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 20:
                // For code 20, onDataLoaded sees only the new page while items grows by it. Code
                // 21 passes the whole items list after replacing it.
                activity.onDataLoaded(activity.selectedItems);
                activity.items.addAll(activity.selectedItems);
                activity.selectAdapter.notifyDataSetChanged();
                break;
            case 21:
                activity.items.clear();
                activity.items.addAll(activity.selectedItems);
                activity.onDataLoaded(activity.items);
                activity.selectAdapter.notifyDataSetChanged();
                break;
            case 28:
                // A message without text shows no toast but still reports the load as finished.
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String message = (String) msg.obj;
                    DialogUtil.showToast(activity.context, message);
                }
                activity.onDataLoaded(activity.items);
                break;
            default:
                break;
        }
        activity.updateReminder();
    }
}
