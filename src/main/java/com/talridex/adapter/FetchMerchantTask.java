/*
 * Background work for a tap on a group owner: it looks up merchant info for the member, opens the
 * merchant screen if any was found, then posts DismissDialogTask to the UI thread.
 */
package com.talridex.adapter;

import android.app.Activity;

import com.talridex.data.ImDataCache;
import com.talridex.entity.IMGroupUser;
import com.talridex.entity.WkReturnMerchantBasicInfoData.MerchantBasicInfo;
import com.talridex.util.xmpp.ScreenManager;

class FetchMerchantTask implements Runnable {
	final GroupUserItemClickListener listener;
	private final IMGroupUser user;
	FetchMerchantTask(GroupUserItemClickListener listener, IMGroupUser user) {
		this.listener = listener;
		this.user = user;
	}

	public void run() {
		MerchantBasicInfo data = ImDataCache.getMerchantInfo(listener.adapter.context, 0, 0,
				user.getUserId(), false);
		// When getMerchantInfo returns null nothing opens, but the loading dialog is still
		// dismissed below. That cast requires the adapter's context to be an Activity.
		if (data != null) {
			ScreenManager.getInstance().startMerchantActivity(listener.adapter.context, 0, 0, data.getEmpUserId());
		}
		((Activity) listener.adapter.context).runOnUiThread(new DismissDialogTask(this));
		
	} 
}
