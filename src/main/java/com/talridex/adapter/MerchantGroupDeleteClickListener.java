/*
 * Starts removal of one group member. It shows a progress dialog stored on the adapter and hands
 * the member to MerchantGroupDeleteTask on a new thread, keeping the request off the UI thread.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.IMGroupUser;
import com.talridex.widget.DialogUtil;

/**
 * 删除某个成员
 */
class MerchantGroupDeleteClickListener implements View.OnClickListener {

	final MerchantGroupUserAdapter adapter;
	private final IMGroupUser user;

	MerchantGroupDeleteClickListener(MerchantGroupUserAdapter adapter, final IMGroupUser user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(final View v) {
		adapter.dialog = DialogUtil.showProgressDialog(adapter.context, adapter.dialog, "正在移除成员...");
		new Thread(new MerchantGroupDeleteTask(this, user)).start();
	}

}
