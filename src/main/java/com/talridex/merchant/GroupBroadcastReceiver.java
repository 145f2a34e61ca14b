/*
 * Keeps the group info screen in step with broadcasts. A group data change reloads it, and a
 * member change reloads it only for this group. Removal from this group shows a toast and closes
 * the screen, and logout closes it.
 */
package com.talridex.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 响应群名称和群成员数量发生变化的广播
 * 
 */
class GroupBroadcastReceiver extends BroadcastReceiver {

	final MerchantGroupInfoActivity activity;

	GroupBroadcastReceiver(MerchantGroupInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("new_group_data_refresh_ui")) {
			activity.loadGroupInfo();
		}else if(action.equals("new_group_users_refresh_ui")){
			int id = intent.getIntExtra("groupuser_groupId", 0);
			// A missing group id extra reads as 0, and that value is skipped here.
			if(id != 0 && id == activity.groupId){
				activity.loadGroupInfo();
			}
		}else if(action.equals("del_group_refresh_ui")){
			int id = intent.getIntExtra("groupuser_groupId", 0);
			if(id == activity.groupId){
				// Falls back to the numeric id when the name view is empty, e.g. group 42 with no
				// shown name toasts "42".
				String content = new StringBuilder(String.valueOf(activity.groupId)).toString();
				if(StringUtil.isNotEmpty(activity.nameText.getText().toString())){
					content = activity.nameText.getText().toString();
				}
				DialogUtil.showToast(context, "您已离开群：" + content);
				activity.finish();
			}
		}else if("connection.logout".equals(action)) {
			//注销登录，需要关闭当前页面
			activity.finish();
		}
	}
	
}
