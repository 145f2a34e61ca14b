/*
 * Background job that saves an edited group name or announcement through ImDataCache.updateGroup.
 * It reports back through the activity handler with message code 1. The update runs only when the
 * text is non-empty and differs from the original. Unchanged text just closes the dialog and sends
 * an empty code 1.
 */
package com.talridex.ui.im;

import android.app.Dialog;
import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.util.StringUtil;

class GroupRenameTask implements Runnable {
		final GroupEditCallback callback;
		private final String name;
		private final String originalName;
		private final int mode;
		private final Dialog dialog;

		GroupRenameTask(GroupEditCallback callback, String value, String oldValue, int modeTag, Dialog dialogInstance) {
			this.callback = callback;
			this.name = value;
			this.originalName = oldValue;
			this.mode = modeTag;
			this.dialog = dialogInstance;
		}

		public void run() {
			final String name = this.name;
			if (StringUtil.isNotEmpty(name) && !originalName.equals(name)) {
				String groupRemark = callback.activity.groupInfo.getRemark();
				String message = "修改群名称为：" + name;
				// By default the name is replaced and the current remark is kept.
				String groupDataName = name;
				// mode 1 publishes the text as the group announcement and keeps the group name
				if (mode == 1) {
					groupDataName = callback.activity.groupInfo.getName();
					message = "发布群公告：" + name;
					groupRemark = name;
				}
				else {
					groupDataName = name;
				}
				String tmpGroupRemark = groupRemark;
				String tmpMessage = message;
				String tmpGroupDataName = groupDataName;
				Message msg = new Message();
				msg.what = 1;
				// The dialog closes only on success, so a failed update leaves it open for another
				// try; either result text travels in msg.obj.
				if (ImDataCache.updateGroup(callback.activity.context, callback.activity.groupId, tmpGroupDataName, tmpGroupRemark, tmpMessage)) {
					msg.obj = "修改成功";
					dialog.dismiss();
				}
				else {
					msg.obj = "修改失败";
				}
				callback.activity.handler.sendMessage(msg);
			}
			else if (originalName.equals(name)){
				dialog.dismiss();
				callback.activity.handler.sendEmptyMessage(1);
			}
		}
	}
