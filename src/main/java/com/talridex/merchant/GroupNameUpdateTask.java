/*
 * Does the work behind the group name or group notice edit dialog. It compares the typed text with
 * the previous text. A changed, non-empty value goes through ImDataCache.updateGroup, and the task
 * posts message 1 to the activity handler.
 */
package com.talridex.merchant;

import android.app.Dialog;
import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.util.StringUtil;

/**
 * 更新群名称的Runnable
 * 
 */
class GroupNameUpdateTask implements Runnable {

	final EditFieldCallback owner;
	/** 标识修改的是群名称(0)还是群公告(1)*/
	
	private final int type;
	/** 弹出的对话框*/
	private final Dialog dialog;
	/** 输入框中的文本内容*/
	private final String groupName;
	/** 输入框之前的内容*/
	private final String originalName;
	
	GroupNameUpdateTask(EditFieldCallback owner, String groupName, String originalName, int type, Dialog dialog) {
		this.owner = owner;
		this.groupName = groupName;
		this.originalName = originalName;
		this.type = type;
		this.dialog = dialog;
	}
	
	public void run() {
		if(StringUtil.isNotEmpty(groupName) && !originalName.equals(groupName)){
			//更改内容不为空，而且与原内容不同
			String remark = owner.activity.groupInfo.getRemark();
			String content = "修改群名称为：" + groupName;
			String name = groupName;
			// For a notice edit (type 1) the name stays the same and the typed text becomes the
			// remark, so one update call serves both fields.
			if(type == 1){
				name = owner.activity.groupInfo.getName();
				remark = groupName;
				content = "发布群公告：" + groupName;
			}
			
			Message msg = new Message();
			msg.what = 1;
			if(ImDataCache.updateGroup(owner.activity.context,  owner.activity.groupId, name, remark, content)){
				msg.obj = "修改成功";
				dialog.dismiss();
			}else{
				msg.obj = "修改失败";
			}
			owner.activity.handler.sendMessage(msg);
		}else if(originalName.equals(groupName)){
			//输入的内容与原来的没有变化，不需要修改，关闭对话框
			dialog.dismiss();
			owner.activity.handler.sendEmptyMessage(1);
		}
	}
	
}
