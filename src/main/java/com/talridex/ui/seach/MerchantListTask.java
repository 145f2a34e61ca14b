/*
 * Fetches merchants for the logged-in user's id, with the arguments 0 and 20, on the calling
 * thread. It then passes the result straight to the fragment's handleMerchantList.
 */
package com.talridex.ui.seach;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantListData;

class MerchantListTask implements Runnable {
	final SeachFragment fragment;

	MerchantListTask(SeachFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		WkReturnMerchantListData data = RequestApi.searchMerchants(
				fragment.getActivity(), LoginSuccessInfo
						.getInstance(fragment.getActivity())
						.getUserInfoId(), 0, 20);
		fragment.handleMerchantList(data);
	}
}
