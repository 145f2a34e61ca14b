/*
 * Broadcast receiver that keeps the group info screen in step with group events by action string.
 * A group data refresh reloads the info. A member change reloads it only for this screen's group
 * id. A deletion of this group shows a leave toast and finishes the screen, and logout also
 * finishes it.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class GroupRefreshReceiver extends BroadcastReceiver {

	final GroupInfoActivity activity;

	GroupRefreshReceiver(final GroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("new_group_data_refresh_ui")) {
			activity.loadGroupInfo();
		}
		else if (action.equals("new_group_users_refresh_ui")) {
			int groupId = intent.getIntExtra("groupuser_groupId", 0);
			// A missing extra reads as 0, which is ignored so that a broadcast with no group id
			// never triggers a reload.
			if (0 != groupId && groupId == activity.groupId) {
				activity.loadGroupInfo();
			}
		}
		else if (action.equals("del_group_refresh_ui")) {
			int groupId = intent.getIntExtra("groupuser_groupId", 0);
			if (groupId == activity.groupId) {
				// The toast falls back to the numeric group id when the name view is empty, so
				// group 15 with no shown name gives a toast ending in "15".
				String groupName = new StringBuilder(String.valueOf(activity.groupId)).toString();
				if (StringUtil.isNotEmpty(activity.groupNameText.getText().toString())) {
					groupName = activity.groupNameText.getText().toString();
				}
				DialogUtil.showToast(context, new StringBuilder("您已离开群：").append(groupName).toString());
				activity.finish();
			}
		}else if("connection.logout".equals(action)) {
			activity.finish();
		}
	}

}
