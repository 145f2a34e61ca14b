/*
 * Main-thread handler for the scan-info activity. Code 25 stores the loaded member list and
 * refreshes the view. Code 28 shows a non-empty error text as a toast, and any other code is
 * ignored.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.entity.WkReturnGroupUserListData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class GroupScanHandler extends Handler {
	final GroupScanInfoActivity activity;
	GroupScanHandler(final GroupScanInfoActivity activity) {
		super();
		this.activity = activity;
	}
	public void handleMessage(Message message) {
		switch (message.what) {
			case 25:
				activity.groupUserData = (WkReturnGroupUserListData)message.obj;
				activity.refreshView();
				break;
			case 28:
				if(StringUtil.isNotEmpty(message.obj)){
					final String error = (String) message.obj;
					DialogUtil.showToast(activity.context, error);
				}
				break;
		}
	}
}
