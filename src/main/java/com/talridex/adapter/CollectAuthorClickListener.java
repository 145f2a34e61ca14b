/*
 * Handles a click on a collected item's author. It chooses between the logged-in user's own page,
 * a merchant or user page for another author, or nothing. The choice depends on whether the author
 * is the logged-in user, on the adapter's userType and on the item's flag.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.xmpp.ScreenManager;

/**
 * @ClassName CollectAuthorClickListener
 */
class CollectAuthorClickListener implements OnClickListener {
    final CollectAdapter adapter;
	/**
	 * Fixed when the listener is created. It is looked up again in adapter.collects on each click,
	 * so it must still be a valid index there.
	 */
	private int position;

	public CollectAuthorClickListener(CollectAdapter collectAdapter, int position) {
		this.adapter = collectAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// When the logged-in user wrote this item, their own profile page opens instead of a chat.
		// Flag 1 opens the merchant page, flag 0 the user page.
		if (LoginSuccessInfo.getInstance(adapter.context).getUserInfoId() == adapter.collects.get(position).getTypeUserInfoID()) {
			if (adapter.collects.get(position).getFlag() == 1) {// 此条信息是商家写的
				// Neither own-profile intent carries an extra, so the page opened does not depend
				// on which item was clicked.
				Intent intent = new Intent(adapter.context, MerchantInfoActivity.class);
				adapter.context.startActivity(intent);
			} else if (adapter.collects.get(position).getFlag() == 0) {// 此条信息是用户写的
				Intent intent = new Intent(adapter.context, UserInfoActivity.class);
				adapter.context.startActivity(intent);
			}
		} else {
			// A chat with another author opens only when adapter.userType is 0. Any other user
			// type, or a flag other than 0 or 1, makes the click do nothing.
			if (adapter.userType == 0) {
				if (adapter.collects.get(position).getFlag() == 1) {// 此条信息是商家写的
					// Only the author's id varies between these calls; the other arguments are
					// fixed zeros and an empty string.
					ScreenManager.getInstance().startMerchantActivity(adapter.context, 0, adapter.collects.get(position).getTypeUserInfoID(), 0);
				} else if (adapter.collects.get(position).getFlag() == 0) {// 此条信息是用户写的
					ScreenManager.getInstance().startNewFriendInfoActivity(adapter.context, adapter.collects.get(position).getTypeUserInfoID(), 0, "", 0);
				}
			}  
		}
	}
}
