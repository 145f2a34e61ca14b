/*
 * Listens for refresh broadcasts. A login broadcast rebuilds the fragment's header, and an
 * all-page refresh with flag 1 hands the intent to an ExpUpdateTask on the shared data executor.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.activity.WkApplication;
import com.talridex.adapter.NewFriendInfoExpAdapter;

/**
 * 接收具体刷新广播事件，再次刷新列表对应事件
 */
class ExpRefreshReceiver extends BroadcastReceiver {
	final NewFriendInfoExpFragment fragment;

	ExpRefreshReceiver(NewFriendInfoExpFragment f){fragment = f;}

	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("login_to_refresh")){
            fragment.initHeaderView();
        }
        else if(action.equals("refresh_AllPage")){
            final String flagName = intent.getStringExtra("className");
            int flag = intent.getIntExtra("flag",0);
            // Broadcasts whose className is this list's adapter are ignored, as are those without
            // flag 1; a missing flag reads as 0.
            if(flag==1 && !(NewFriendInfoExpAdapter.class.getSimpleName()).equals(flagName)){
                WkApplication.executorForDealData.submit(new ExpUpdateTask(this,intent,context));
            }
        }
    }
}
