/*
 * Broadcast receiver for the topic screen. A login refresh reloads the activity through
 * onComplete. A page-wide refresh with flag 6 is handed to the shared data executor as a
 * TopicBroadcastUpdateTask, unless TopicHomeActivity itself sent it.
 */
package com.talridex.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.activity.WkApplication;

class TopicRefreshReceiver extends BroadcastReceiver {
    final TopicHomeActivity activity;

    TopicRefreshReceiver(TopicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("login_to_refresh")) {
            activity.onComplete();
        } else if (action.equals("refresh_AllPage")) {
            String className = intent.getStringExtra("className");
            int typeId = intent.getIntExtra("flag", 0);
            // A missing flag reads as 0 and is ignored; a null className does not equal the
            // activity name, so the update still runs.
            if (typeId == 6 && !TopicHomeActivity.class.getSimpleName().equals(className)) {
                // The list update runs on the executor, off the main thread, and redraws by
                // sending message 200 to the activity's handler.
                WkApplication.executorForDealData.submit(new TopicBroadcastUpdateTask(this, intent, context));
            }
        }
    }
}
