/*
 * Click listener that hands the Suggest fixed at construction to the adapter's toUserInfo, so the
 * item used does not depend on the row position.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.WkReturnMerchantSuggestListData.Suggest;

class MerchantCompleteUserClickListener implements View.OnClickListener {
	final MerchantCompleteAdapter adapter;

	MerchantCompleteUserClickListener(MerchantCompleteAdapter adapter,
			Suggest suggest) {
		this.adapter = adapter;
		this.suggest = suggest;
	}

	private final Suggest suggest;

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(suggest);
	}

}
