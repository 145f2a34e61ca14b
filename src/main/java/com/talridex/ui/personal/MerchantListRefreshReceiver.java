/*
 * On each broadcast it receives, starts the activity list's background refresh; the intent's
 * contents are not read.
 */
package com.talridex.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收刷新消息
 */
class MerchantListRefreshReceiver extends BroadcastReceiver {

    final AttenMerchantListActivity activity;

    MerchantListRefreshReceiver(AttenMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.listView.refreshInBackground();
    }

}
