/*
 * Loads the group's members from ImDataCache off the UI thread and substitutes an empty list for
 * null. It builds the group head image only when members were found, then sends message 0.
 */
package com.talridex.merchant;

import java.util.ArrayList;

import com.talridex.data.ImDataCache;
import com.talridex.util.xmpp.GroupMessageHelper;

class GroupInfoLoadTask implements Runnable {
	final MerchantGroupInfoActivity activity;

	GroupInfoLoadTask(MerchantGroupInfoActivity merchantGroupInfoActivity) {
		this.activity = merchantGroupInfoActivity;
	}

	@Override
	public void run() {
		activity.members = ImDataCache.loadGroupUsers(activity.context, activity.groupId, false);
		if (activity.members == null) {
			activity.members = new ArrayList<>();
		} else {
			GroupMessageHelper.createGroupHeadImage(activity.context, activity.members, activity.groupInfo, false);
		}
		activity.handler.sendEmptyMessage(0);
	}
}
