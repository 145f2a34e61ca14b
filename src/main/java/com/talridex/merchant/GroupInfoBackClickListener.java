/*
 * Click listener for the group info screen's back control; a click runs the activity's
 * onBackPressed.
 */
package com.talridex.merchant;

import android.view.View;

class GroupInfoBackClickListener implements View.OnClickListener {
	final MerchantGroupInfoActivity activity;

	GroupInfoBackClickListener(MerchantGroupInfoActivity merchantGroupInfoActivity) {
		this.activity = merchantGroupInfoActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
