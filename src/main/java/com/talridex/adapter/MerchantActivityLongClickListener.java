/*
 * Long-press handler for an activity row that opens the adapter's menu dialog, but only for a
 * logged-in user whose merchant id is nonzero.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.LoginSuccessInfo;

class MerchantActivityLongClickListener implements View.OnLongClickListener {
	final MerchantActivityListAdapter adapter;
	MerchantActivityLongClickListener(MerchantActivityListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	private final int position;

	@Override
	public boolean onLongClick(View v) {
		// A userType of 0 consumes the press by returning true and shows nothing; every other path
		// returns false, even after the menu is shown.
		boolean result = false;
		if (adapter.userType == 0) {
			result = true;
		} else {
			// 登录用户 有商家Id才可进入
			if (LoginSuccessInfo.getInstance(adapter.context).getMerchantId() != 0) {
				adapter.selectedid = position;
				adapter.createMenuDialog(position);
			}
		}
		return result;
	}

}
