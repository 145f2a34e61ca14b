/*
 * Sends message code 40 to the adapter handler with the tapped suggestion as its object, leaving
 * the reply handling to whoever owns that handler.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

import com.talridex.entity.WkReturnMerchantSuggestListData;

class MerchantFeedBackReplyClickListener implements View.OnClickListener {
	final MerchantFeedBackAdapter adapter;
	private final WkReturnMerchantSuggestListData.Suggest suggest;

	MerchantFeedBackReplyClickListener(MerchantFeedBackAdapter adapter,
			final WkReturnMerchantSuggestListData.Suggest suggest) {
		this.adapter = adapter;
		this.suggest = suggest;
	}

	@Override
	public void onClick(final View view) {
		Message msg = new Message();
		msg.what = 40;
		msg.obj = suggest;
		adapter.handler.sendMessage(msg);
	}
}
