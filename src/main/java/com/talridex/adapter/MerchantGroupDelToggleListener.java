/*
 * Flips the adapter's isShowDel flag on each tap and calls notifyDataSetChanged, so the list is
 * redrawn with the new flag.
 */
package com.talridex.adapter;

import android.view.View;

/**
 * 切换删除状态的监听类
 */
class MerchantGroupDelToggleListener implements View.OnClickListener {

	final MerchantGroupUserAdapter adapter;

	MerchantGroupDelToggleListener(MerchantGroupUserAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View view) {
		if (adapter.isShowDel) {
			adapter.isShowDel = false;
		} else {
			adapter.isShowDel = true;
		}
		adapter.notifyDataSetChanged();
	}

}
