/*
 * Opens the merchant screen for one followed-merchant row when its view is clicked, passing the
 * adapter's context and that merchant's user id to the shared ScreenManager.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.WkReturnAttentionMerchantListData.AttentionMerchantListData;
import com.talridex.util.xmpp.ScreenManager;

class AttenMerchantChatClickListener implements View.OnClickListener {
	final AttenMerchantListAdapter adapter;
	private final AttentionMerchantListData merchant;

	AttenMerchantChatClickListener(AttenMerchantListAdapter adapter, AttentionMerchantListData merchant) {
		this.adapter = adapter;
		this.merchant = merchant;
	}

	@Override
	public void onClick(View v) {
		// The two zero arguments are fixed for every row; only the user id changes from one row to
		// the next.
		ScreenManager.getInstance().startMerchantActivity(adapter.context, 0, 0, merchant.getUserId());
	}

}
