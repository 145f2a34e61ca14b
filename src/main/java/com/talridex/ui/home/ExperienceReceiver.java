/*
 * Routes app broadcasts to the experience fragment. A login broadcast triggers a refresh, and a
 * save_RecentlyUsed broadcast reloads the list asynchronously. A refresh_AllPage broadcast queues
 * an ExperienceUpdateTask on the shared data executor, and point_fx is ignored.
 */
package com.talridex.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.activity.WkApplication;

class ExperienceReceiver extends BroadcastReceiver {
    final HomeExpFragment fragment;

    ExperienceReceiver(HomeExpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!action.equals("point_fx")) {
            if (action.equals("login_to_refresh")) {
                fragment.onRefresh();
            } else if (action.equals("refresh_AllPage")) {
                String className = intent.getStringExtra("className");
                int flag = intent.getIntExtra("flag", 0);
                // Only flag 1 from another page counts: a missing flag reads as 0, and a broadcast
                // naming this fragment's own class is skipped.
                if (flag == 1
                        && !HomeExpFragment.class.getSimpleName().equals(className)) {
                    WkApplication.executorForDealData.submit(new ExperienceUpdateTask(this, intent, context));
                }
            } else if (action.equals("save_RecentlyUsed")) {
                fragment.loadExperiencesAsync();
            }
        }
    }
}
