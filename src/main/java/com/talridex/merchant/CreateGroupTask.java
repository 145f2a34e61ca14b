/*
 * Creates a group on a worker thread, with the user's name and the current user as the only
 * member. It then posts message 1 with a result text to the fragment's handler, which closes the
 * progress dialog and shows the text.
 */
package com.talridex.merchant;

import android.app.Dialog;
import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.entity.LoginSuccessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群
 * 
 */
class CreateGroupTask implements Runnable {

	final CreateGroupDialogCallback callback;
	/** 待创建的群名称*/
	private final String groupName;
	/** 对话框*/
	private final Dialog dialog;
	
	CreateGroupTask(CreateGroupDialogCallback callback, String groupName, Dialog dialog) {
		this.callback = callback;
		this.groupName = groupName;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		List<String> userIds = new ArrayList<String>();
		userIds.add(new StringBuilder(String.valueOf(LoginSuccessInfo.getInstance(callback.fragment.context).getUserId())).toString());
		// Any result above zero counts as success, and only then is the input dialog closed, so
		// after a failure it stays open.
		if(ImDataCache.createGroup(callback.fragment.context, userIds, groupName, "", "创建群：" + groupName, 1) > 0){
			dialog.dismiss();
			msg.obj = "创建成功";
		}else{
			msg.obj = "创建失败，请稍后重试";
		}
		callback.fragment.handler.sendMessage(msg);
	}

}
