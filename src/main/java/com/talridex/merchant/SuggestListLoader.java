/*
 * Fetches the merchant's suggestion list on a worker thread and posts only the size of that list
 * to the home fragment's handler.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantSuggestListData;

/**
 * 获取待处理建议数: the same request as MerchantSuggestLoader, for the badge of the merchant home
 * screen. The count goes to the handler as message 25 (arg1); failures stay silent.
 */
class SuggestListLoader implements Runnable {
	final MerchantMainFragment fragment;

	SuggestListLoader(MerchantMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		WkReturnMerchantSuggestListData suggestList = RequestApi.requestMerchantSuggestList(
				fragment.context, LoginSuccessInfo.getInstance(fragment.context).getUserId(),
				LoginSuccessInfo.getInstance(fragment.context).getMerchantId(), 0, 100, 0);
		// A null response, or any status other than 1, posts nothing at all.
		if (suggestList != null && WkApi.getStatusCode(suggestList.getStatusInfo()) == 1) {
			Message msg = new Message();
			msg.what = 25;
			// A null list counts as 0. For example, a successful reply with no list sends arg1 = 0
			// instead of throwing.
			msg.arg1 = suggestList.getList() == null ? 0 : suggestList.getList().size();
			fragment.handler.sendMessage(msg);
		}
	}
}
