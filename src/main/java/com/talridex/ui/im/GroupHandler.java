package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

/**
 * Handles message 0 from GroupLoadTask on the main thread: it replaces the adapter data with
 * groupList and closes the progress dialog. The empty view is updated after every message.
 */
class GroupHandler extends Handler {
	private final GroupActivity activity;

	GroupHandler(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		GroupActivity a = activity;
		switch(msg.what) {
			case 0:
				a.adapter.clearDatas();
				a.adapter.addDatas(0, a.groupList);
				a.adapter.notifyDataSetChanged();
				a.progressDialog.dismiss();
				break;
		}
		a.updateEmptyView();
	}
}
