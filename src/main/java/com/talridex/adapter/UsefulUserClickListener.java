/*
 * Click listener for a useful-list entry that opens ScreenManager's friend info screen for that
 * item's user info id, passed as the second argument with zero in the third.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.WkReturnExperienceUsefulListData;
import com.talridex.util.xmpp.ScreenManager;

class UsefulUserClickListener implements View.OnClickListener {
	final UsefulAdapter adapter;
	private final WkReturnExperienceUsefulListData.UsefulList usefulItem;

	UsefulUserClickListener(final UsefulAdapter adapter, final WkReturnExperienceUsefulListData.UsefulList usefulItem) {
		this.adapter = adapter;
		this.usefulItem = usefulItem;
	}

	@Override
	public void onClick(View v) {
		ScreenManager.getInstance().startNewFriendInfoActivity(adapter.context, usefulItem.getUserInfoId(), 0, "", 0);
	}
}
