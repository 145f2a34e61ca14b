/*
 * Popup menu option for editing the remark: the input dialog opens only when the connection status
 * type is 3, and the popup is dismissed either way.
 */
package com.talridex.ui.im;

import android.view.View;

import com.talridex.service.ReConnectService;

class RemarkClickListener implements View.OnClickListener {

	final NewFriendInfoActivity activity;

	RemarkClickListener(NewFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ReConnectService.getConnectStatus(this.activity).getType() == 3) {
			this.activity.showGreetDialog(1, "修改备注", false);
		}
		this.activity.popupDialog.dismiss();
	}

}
