/*
 * Opens the adapter's menu dialog for the fan row at the position fixed when the listener was
 * built.
 */
package com.talridex.adapter;

import android.view.View;

/**
 * 粉丝菜单监听类
 */
class MerchantFansMenuClickListener implements View.OnClickListener {
	final MerchantFansAdapter adapter;
	private final int position;

	MerchantFansMenuClickListener(MerchantFansAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		adapter.createMenuDialog(position);
	}

}
