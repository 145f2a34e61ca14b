/*
 * A background job that refreshes the local data of one group according to an action code, then
 * hands the original packet to GroupMessageHelper.handleGroupMessage so the matching tip is
 * stored. Action 1 reloads groups and members, and action 2 reloads group info and broadcasts a
 * notice. Action 3 either removes one member or reloads the members and rebuilds the group avatar,
 * and action 4 deletes the local group.
 */
package com.talridex.util.xmpp;

import android.content.Context;
import android.content.Intent;

import com.talridex.data.ImDataCache;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.IMGroupUser;
import com.talridex.util.StringUtil;

import java.util.List;

import org.jivesoftware.smack.packet.Message;

class GroupUpdateTask implements Runnable {
	private final Context context;
	private final int groupId;
	private final int action;
	/**
	 * Holds the member id to remove for action 3; a value of zero or less means a full member
	 * reload.
	 */
	private final int extra;
	private final Message message;
	
	GroupUpdateTask(Context context, int groupId, int action, int extra, Message msg) {
		this.context = context;
		this.groupId = groupId;
		this.action = action;
		this.extra = extra;
		this.message = msg;
	}

	@Override
	public void run() {
		// The key and the cached user type are read before the switch, so the notice for action 2
		// uses the type the group had before the refresh.
		String key = StringUtil.getGroupKey(context, new StringBuilder().append(groupId).toString());
		int userType = 0;
		IMGroupInfo g = ImDataCache.getGroupInfo(groupId);
		if(g != null) {
			userType = g.getUserType();
		}
		switch(action) {
		case 1:
			ImDataCache.refreshGroups(context);
				List<IMGroupUser> members = ImDataCache.getGroupMembers(context, groupId, true);
				break;
		case 2: //更新群信息,不要刷新群员
			ImDataCache.refreshGroups(context);
			ImDataCache.broadcastNotice(context, key, userType, 1);
			break;
		case 3://更新群成员
			if(extra > 0) {	//删除群成员
				ImDataCache.removeGroupMember(context, groupId, extra);
			} else {
				ImDataCache.refreshGroups(context);
				// The group is read again after the refresh. If it is no longer held locally, a
				// refresh broadcast carrying the group id is sent instead of rebuilding the
				// avatar.
				g = ImDataCache.getGroupInfo(groupId);
				if(g != null) {
					members = ImDataCache.getGroupMembers(context, groupId, true);
					if(members != null) {
						GroupMessageHelper.createGroupHeadImage(context, members, ImDataCache.getGroupInfo(groupId), true);//重新合成群图片
					}
				} else {
					Intent intent = new Intent();
					intent.setAction("new_group_users_refresh_ui");
					intent.setAction("refresh_unread_message");
					intent.putExtra("groupuser_groupId", groupId);
					context.sendBroadcast(intent);
				}
			} 
			break;
		case 4:	//delete local data
			ImDataCache.deleteGroup(context, groupId);
			break;
		}
		// This runs for every action, including unknown ones. The action value is passed as the
		// notice type, so only actions 1 to 3 produce a tip.
		GroupMessageHelper.handleGroupMessage(context, message, groupId, action);//notification type message
	}
	
}
