/*
 * On a tap, opens the merchant screen for the row's data through
 * ScreenManager.startMerchantActivity, passing 0, 0 and the data's user id.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.WkReturnMerchantListData;
import com.talridex.util.xmpp.ScreenManager;

/**
 * 聊天的监听类
 */
class MerchantListChatClickListener implements View.OnClickListener {
	final MerchantListAdapter adapter;
	private final WkReturnMerchantListData.MerchantListData data;

	MerchantListChatClickListener(MerchantListAdapter adapter, final WkReturnMerchantListData.MerchantListData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(final View arg0) {
		ScreenManager.getInstance().startMerchantActivity(adapter.context, 0, 0, data.getUserId());
	}

}
