/*
 * Receives broadcasts for ExpListActivity. A login broadcast reloads the list through onRefresh. A
 * refresh_AllPage broadcast with flag 1 queues an ExpBroadcastUpdateTask on
 * WkApplication.executorForDealData.
 */
package com.talridex.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.activity.WkApplication;

class ExpListBroadcastReceiver extends BroadcastReceiver {

    final ExpListActivity activity;

    ExpListBroadcastReceiver(ExpListActivity expListActivity) {
        this.activity = expListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals("login_to_refresh")) { // 登录成功
            activity.onRefresh();
        } else if (action.equals("refresh_AllPage")) {
            String refreshClassName = intent.getStringExtra("className");
            int flag = intent.getIntExtra("flag", 0);
            // The className check ignores broadcasts tagged with ExpListActivity's own simple
            // name, which is the same name this screen passes to ActionLogger after it changes its
            // list.
            if (flag == 1 && !ExpListActivity.class.getSimpleName().equals(refreshClassName)) {
                ExpBroadcastUpdateTask updateTask = new ExpBroadcastUpdateTask(this, intent, context);
                WkApplication.executorForDealData.submit(updateTask);
            }
        }
    }
}
