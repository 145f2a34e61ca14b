/*
 * On message 1, sets headerState to 2, lets the list reset itself through finishRefresh, then
 * notifies the optional ScrollFinishedCallback.
 */
package com.talridex.widget;

import android.os.Handler;
import android.os.Message;

class ScrollListHandler extends Handler {
	final ScrollCustomListView scrollList;

	ScrollListHandler(ScrollCustomListView scrollCustomListView) {
		scrollList = scrollCustomListView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 1) {
			scrollList.headerState = 2;
			scrollList.finishRefresh();
			if (scrollList.refreshListener != null) {
				scrollList.refreshListener.initHeaderView();
			}
		}
	}
}
