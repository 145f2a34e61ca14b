/*
 * A menu-item handler that closes the fan menu dialog and then asks the adapter to show its second
 * confirmation dialog for the same row position.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * 粉丝菜单监听类
 */
class MerchantFansConfirmClickListener implements View.OnClickListener {
	final MerchantFansAdapter adapter;
	private final Dialog dialog;
	private final int position;

	MerchantFansConfirmClickListener(MerchantFansAdapter adapter, final Dialog dialog, final int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
		adapter.showResureDialog(position);
	}

}
