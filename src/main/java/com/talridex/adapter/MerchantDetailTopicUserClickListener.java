/*
 * Click listener that passes the row position given at construction to the adapter's toUserInfo
 * and leaves the lookup to that method.
 */
package com.talridex.adapter;

import android.view.View;

class MerchantDetailTopicUserClickListener implements View.OnClickListener {
	final MerchantDetailTopicAdapter adapter;

	MerchantDetailTopicUserClickListener(
			MerchantDetailTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(position);
	}

}
