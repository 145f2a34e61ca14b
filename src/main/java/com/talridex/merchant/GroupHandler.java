/*
 * Shows the loaded merchant group chats. Message 0 replaces the adapter data with fragment.groups,
 * redraws the list and closes the progress dialog. After every message, whatever its code, the
 * empty view is updated.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

class GroupHandler extends Handler {
	final MerchantGroupFragment fragment;

	GroupHandler(MerchantGroupFragment merchantGroupFragment) {
		this.fragment = merchantGroupFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			fragment.adapter.clearDatas();
			fragment.adapter.addDatas(0, fragment.groups);
			fragment.adapter.notifyDataSetChanged();
			fragment.progressDialog.dismiss();
			break;
		default:
			break;
		}
		fragment.updateEmptyView();
	}
}
