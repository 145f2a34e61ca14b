/*
 * Broadcast receiver for MerchantTopicFragment. "login_to_refresh" reloads the list through
 * onRefresh. "refresh_AllPage" with flag 6 schedules a MerchantTopicUpdater on the shared data
 * executor. Broadcasts whose className extra names MerchantTopicFragment itself are ignored, as
 * are other flags and actions.
 */
package com.talridex.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.activity.WkApplication;

// 刷新话题列表
	class MerchantTopicReceiver extends BroadcastReceiver {

		MerchantTopicFragment fragment;
		
		MerchantTopicReceiver(MerchantTopicFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("login_to_refresh")) {
				
				fragment.onRefresh();
				
			} else if (action.equals("refresh_AllPage")) {

				String classname = intent.getStringExtra("className");

				int flag = intent.getIntExtra("flag", 0);

				if (flag == 6 && !MerchantTopicFragment.class.getSimpleName()
						.equals(classname)) {

					WkApplication.executorForDealData
							.submit(new MerchantTopicUpdater(this,intent,context));
				}
			}
		}
		
	}
