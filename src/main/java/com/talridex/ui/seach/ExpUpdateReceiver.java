/*
 * Listens for app broadcasts that affect the experience search list. "login_to_refresh" reloads
 * the fragment directly, while "refresh_AllPage" with flag 1 hands an ExpUpdateTask to the shared
 * data executor, unless className names this fragment.
 */
package com.talridex.ui.seach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.activity.WkApplication;

class ExpUpdateReceiver extends BroadcastReceiver{

	/**final一个参数被引用*/
	final SeachExpFragment fragment;
	
	ExpUpdateReceiver(SeachExpFragment seachExpFragment) {
		fragment = seachExpFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (action.equals("login_to_refresh")) {
			fragment.onRefresh();
        } else if(action.equals("refresh_AllPage")){
        	String className = intent.getStringExtra("className");
        	// Any flag other than 1, including a missing extra read as 0, is ignored.
        	int flag = intent.getIntExtra("flag", 0);
        	if(flag == 1){
        		// 不是当前的Fragment才需要做处理
        		if(!SeachExpFragment.class.getSimpleName().equals(className)){
        			WkApplication.executorForDealData.submit(new ExpUpdateTask(this, intent, context));
        		}
        	}
        }
	}
}
