/*
 * Updates the group info screen from background results. Message 0 sets the title with the member
 * count and fills the member grid. Message 1 shows the result text in obj and goes back when arg1
 * is 1.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.MerchantGroupUserAdapter;
import com.talridex.widget.DialogUtil;

class GroupInfoHandler extends Handler {
	final MerchantGroupInfoActivity activity;

	GroupInfoHandler(MerchantGroupInfoActivity merchantGroupInfoActivity) {
		this.activity = merchantGroupInfoActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			// The count stays 0 when members is null.
			int count = 0;
			if (activity.members != null) {
				count = activity.members.size();
			}
			activity.titleBar.setTitleText("群聊资料(" + count + "人)");
			// Type 1 overrides the title just set; for example, 5 members give "商户群聊资料(5人)".
			if (activity.groupInfo != null && activity.groupInfo.getType() == 1) {
				activity.titleBar.setTitleText("商户群聊资料(" + count + "人)");
			}
			MerchantGroupUserAdapter adapter = new MerchantGroupUserAdapter(activity.context, activity.members, activity.groupId);
			activity.memberGrid.setAdapter(adapter);
			break;
		case 1:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (msg.obj != null) {
				DialogUtil.showToast(activity.context, (String) msg.obj);
			}
			if (msg.arg1 == 1) {
				activity.onBackPressed();
			}
			break;
		default:
			break;
		}
	}
}
