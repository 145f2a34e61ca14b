/*
 * Reacts to two app broadcasts for the topic search list. A login broadcast reloads the list from
 * the first page. A page-wide refresh with flag 6 from another screen hands the intent to a
 * background task on the shared data executor.
 */
package com.talridex.ui.seach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.activity.WkApplication;

/**
 * 动态更新 UI 界面
 */
class RefreshTopicReceiver extends BroadcastReceiver {
	final SeachTopicFragment fragment;

	RefreshTopicReceiver(SeachTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("login_to_refresh")) {
			fragment.onRefresh();
		} else if (action.equals("refresh_AllPage")) {
			String className = intent
					.getStringExtra("className");
			// 来自哪个界面传递来的
			int flagView = intent.getIntExtra("flag", 0);
			// A broadcast whose className extra is this fragment's own class name is skipped, so
			// changes this fragment sent out are not handled again here.
			if (flagView == 6
					&& !SeachTopicFragment.class.getSimpleName().equals(
							className)) {

				WkApplication.executorForDealData
						.submit(new DiscussUpdateTask(this, intent, context));
			}
		}
	}
}
