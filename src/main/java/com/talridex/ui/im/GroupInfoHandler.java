/*
 * Runs on the main thread for the group info screen. Message 0, sent once members are loaded, puts
 * the member count in the title and fills the member grid. Message 1 closes the dialog, shows an
 * optional toast and, when arg1 is 1, leaves the screen.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.adapter.GroupUserAdapter;
import com.talridex.widget.DialogUtil;

class GroupInfoHandler extends Handler {
	private final GroupInfoActivity activity;

	GroupInfoHandler(GroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		GroupInfoActivity a = activity;
		switch(msg.what) {
			case 0:
				if(a.progressDialog != null)
					a.progressDialog.dismiss();
				int count = 0;
				// A null member list counts as 0, giving a title such as "(0人)".
				if(a.members != null)
					count = a.members.size();
				a.titleBar.setTitleText("群聊资料(" + count + "人)");
				// Groups of type 1 get the merchant-group title instead.
				if(a.groupInfo != null
						&& a.groupInfo.getType() == 1) {
					a.titleBar.setTitleText("商户群聊资料(" + count + "人)");
				}
				a.memberGrid.setAdapter(new GroupUserAdapter(a.context, a.members, a.groupId));
				break;
			case 1:
				if(a.progressDialog != null)
					a.progressDialog.dismiss();
				if(msg.obj != null) {
					DialogUtil.showToast(a.context, (String) msg.obj);
				}
				if(msg.arg1 == 1)
					a.onBackPressed();
				break;
		}
	}
}
