/*
 * When the view is tapped, passes the suggestion captured at construction to the adapter's
 * toUserInfo.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.WkReturnMerchantSuggestListData;

class MerchantFeedBackUserInfoClickListener implements View.OnClickListener {
	final MerchantFeedBackAdapter adapter;
	private final WkReturnMerchantSuggestListData.Suggest suggest;

	MerchantFeedBackUserInfoClickListener(MerchantFeedBackAdapter adapter,
			final WkReturnMerchantSuggestListData.Suggest suggest) {
		this.adapter = adapter;
		this.suggest = suggest;
	}

	@Override
	public void onClick(final View view) {
		adapter.toUserInfo(suggest);
	}
}
