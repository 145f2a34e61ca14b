/*
 * A menu-item handler that closes the fan menu dialog and sends message code 6 to the adapter
 * handler, with the fan at the captured position as its object. The list item is read at click
 * time, so the position must still be in range of adapter.list.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

/**
 * 粉丝菜单监听类
 */
class MerchantFansDeleteClickListener implements View.OnClickListener {
	final MerchantFansAdapter adapter;
	private final Dialog dialog;
	private final int position;

	MerchantFansDeleteClickListener(MerchantFansAdapter adapter, final Dialog dialog, final int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
		Message message = new Message();
		message.what = 6;
		message.obj = adapter.list.get(position);
		adapter.handler.sendMessage(message);
	}

}
