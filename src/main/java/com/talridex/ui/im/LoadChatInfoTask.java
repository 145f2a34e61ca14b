/*
 * Worker task that stores an ImDataCache lookup in activity.groupId. It uses getMerchantLogo by
 * userId for chatType 3 when fromUserType is 0, and getHeadImage by jid otherwise.
 */
package com.talridex.ui.im;

import com.talridex.data.ImDataCache;

class LoadChatInfoTask implements Runnable {
	final ChatActivity activity;

	LoadChatInfoTask(ChatActivity activity){
		this.activity = activity;
	}
    public void run() {

		if (activity.chatType == 3 && activity.fromUserType == 0) {
			activity.groupId = ImDataCache.getMerchantLogo(activity.context, activity.userId,false);
		} else {
			activity.groupId = ImDataCache.getHeadImage(activity.context, activity.userJid, 0,false,activity.chatType);
		}

    }
    

}
