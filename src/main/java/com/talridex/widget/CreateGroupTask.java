/*
 * Runnable that adds a fans group to the MyCreateFansGroupDialog reached through
 * createListener.dialog. It rejects taken names, saves the group with RequestApi, reports the new
 * id, and makes the group the first and only checked item. Its results reach the handler as
 * messages: what 0 carries a toast text, and what 1 follows a list change.
 */
package com.talridex.widget;

import android.app.Dialog;
import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WKReturnSaveGroupData;

class CreateGroupTask implements Runnable {

	final FansGroupCreateListener createListener;
	private final String groupName;
	private final Dialog dialog;

	CreateGroupTask(FansGroupCreateListener fansGroupCreateListener, String s,
			Dialog dialog) {
		createListener = fansGroupCreateListener;
		groupName = s;
		this.dialog = dialog;
	}

	public void run() {
		// The fixed "全部粉丝" name counts as taken even though it is not in items.
		if ("全部粉丝".equals(groupName)) {
			Message message1 = new Message();
			message1.what = 0;
			message1.obj = "分组名已存在";
			createListener.dialog.handler.sendMessage(message1);
			return;
		}
		
		// An exact, case-sensitive match against any existing group name rejects the new one.
		for(Object item : createListener.dialog.items) {
			if(((GroupItem) item).getName().equals(groupName)) {
				Message message1 = new Message();
				message1.what = 0;
				message1.obj = "分组名已存在";
				createListener.dialog.handler.sendMessage(message1);
				return;
			}
		}
		
		WKReturnSaveGroupData returnData = RequestApi.saveGroup(createListener.dialog.context, LoginSuccessInfo.getInstance(createListener.dialog.context).getUserId(), LoginSuccessInfo.getInstance(createListener.dialog.context).getMerchantId(), groupName);
		// A null response, a null status, a status of 2 or missing group info all count as
		// failure.
		if(null==returnData||null==returnData.getStatusInfo()||returnData.getStatusInfo().getStatus()==2||null==returnData.getGroupInfo()){
			Message message1 = new Message();
			message1.what = 0;
			message1.obj = "创建失败，请重试";
			createListener.dialog.handler.sendMessage(message1);
			return;
		}
		
		// The callback gets the server-assigned group id before the local list changes.
		createListener.dialog.callback.onSelect(groupName,returnData.getGroupInfo().getGroupId());
		// The old row is unchecked before the insert, while selectedIndex still uses pre-insert
		// positions; e.g. [A, B] with B selected becomes [C, A, B] with only C checked and
		// selectedIndex 0.
		if (createListener.dialog.selectedIndex != -1)
			((GroupItem) createListener.dialog.items.get(createListener.dialog.selectedIndex))
					.setChecked(Boolean.valueOf(false));
		GroupItem group = new GroupItem(createListener.dialog, groupName, true);
		createListener.dialog.items.add(0, group);// 放到开头
		createListener.dialog.selectedIndex = 0;
		createListener.dialog.handler.sendEmptyMessage(1);
		// Dismisses the Dialog passed in, not the group dialog.
		dialog.dismiss();
	}
}
