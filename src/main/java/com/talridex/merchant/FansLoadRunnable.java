/*
 * Loads one page of 20 fans for the merchant and selected group, then passes the data to the
 * fragment. loadMode 0 starts again from offset 0, and any other mode continues from the current
 * fansList size.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.WKReturnFansListData;

class FansLoadRunnable implements Runnable {

	final MerchantFansFragment fragment;

	FansLoadRunnable(MerchantFansFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		int offset = fragment.loadMode == 0 ? 0 : fragment.fansList
				.size();
		WKReturnFansListData data = RequestApi.requestFansList(
				fragment.context, fragment. merchantId, fragment.selectedGroupId,
				offset, 20);

		fragment.handleFansData(data);
	}
}
