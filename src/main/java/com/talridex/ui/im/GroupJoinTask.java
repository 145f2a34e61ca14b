/*
 * Background job that adds one user to a group through ImDataCache and reports the result on the
 * scan-info activity. On success, user type 1 only gets a message. Other user types also open the
 * group chat, titled with the barcode remark, and the activity is finished in both cases. On
 * failure only a retry message is shown.
 */
package com.talridex.ui.im;

import com.talridex.data.ImDataCache;
import com.talridex.entity.BarcodeData;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;

import java.util.ArrayList;
import java.util.List;

class GroupJoinTask implements Runnable {
	final GroupScanInfoActivity activity;
	private final int userId;
	private final int groupId;
	private final BarcodeData barcodeData;

	GroupJoinTask(final GroupScanInfoActivity activity, int userId, int groupId, BarcodeData barcodeData) {
		this.activity = activity;
		this.userId = userId;
		this.groupId = groupId;
		this.barcodeData = barcodeData;
	}

	public void run() {
		List<String> userIdList = new ArrayList<String>();
		// The user id is sent as a one-element list of decimal strings, so 42 becomes ["42"].
		userIdList.add(new StringBuilder(String.valueOf(userId)).toString());
		if (ImDataCache.addGroupUsers(activity.context, groupId, userIdList, "已加入群", 1)) {
			if (activity.userType == 1) {
				activity.showMessage("成功加入群, 请返回用户界面查看群信息");
			} else {
				activity.showMessage("成功加入");
				// The numeric group id is turned into the group JID that the chat screen needs.
				String groupJid = StringUtil.getGroupJid(activity.context, new StringBuilder(String.valueOf(groupId)).toString());
				ScreenManager.getInstance().startChatActivity(activity.context, groupId, groupJid, barcodeData.getRemark(), 1, 0);
			}
			activity.finish();
		} else {
			activity.showMessage("加入失败，请重试");
		}
		// Runs after both outcomes, including after finish, so the progress dialog is never left
		// showing.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
