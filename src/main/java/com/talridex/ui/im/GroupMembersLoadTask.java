/*
 * Loads group members from ImDataCache on a worker thread, replacing null with an empty list so
 * the handler always has a list to count. It builds the group head image only when members were
 * found, then sends 0 to the handler.
 */
package com.talridex.ui.im;

import com.talridex.data.ImDataCache;
import com.talridex.util.xmpp.GroupMessageHelper;

import java.util.ArrayList;

class GroupMembersLoadTask implements Runnable {
	private final GroupInfoActivity activity;

	GroupMembersLoadTask(GroupInfoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		GroupInfoActivity a = activity;
		a.members = ImDataCache.loadGroupUsers(a.context, a.groupId,
				false);
		if(a.members == null){
			a.members = new ArrayList<>();
		} else{
			GroupMessageHelper.createGroupHeadImage(a.context, a.members, a.groupInfo, false);
		}
		a.handler.sendEmptyMessage(0);
	}
}
