/*
 * Loads the merchant's suggestion list and reports only its size to MerchantTransactionFragment.
 * run requests the list with the logged-in user and merchant ids and fixed arguments 0, 100 and 0.
 * handleSuggestList then stores the list size in fragment.count and sends message 25. When the
 * response is null or its status code is not 1, it sends message 28 with an error text instead.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnMerchantSuggestListData;

// 异步执行任务：获取建议列表
	class MerchantSuggestLoader implements Runnable {

        MerchantTransactionFragment fragment;

		MerchantSuggestLoader(MerchantTransactionFragment fragment){
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// 获取服务器数据
			WkReturnMerchantSuggestListData suggestList = RequestApi
					.requestMerchantSuggestList(fragment.context, LoginSuccessInfo.getInstance(
							fragment.context).getUserId(), LoginSuccessInfo
							.getInstance(fragment.context).getMerchantId(), 0,
							100,
							0);

			handleSuggestList(suggestList);
		}

		// 处理返回服务器数据
		private void handleSuggestList(WkReturnMerchantSuggestListData list) {
			Message msg;

			if (list != null) {
				int statusCode = WkApi.getStatusCode(list.getStatusInfo());

				if (statusCode == 1) {
					// Written before message 25 is sent, so the handler reads this count when it
					// updates the badge.
					fragment.count = list.getList().size();

					fragment.handler.sendEmptyMessage(25);

				} else {
					msg = new Message();
					msg.what = 28;

					msg.obj = WkApi.getErrorMessage(fragment.context, list
							.getStatusInfo());

					fragment.handler.sendMessage(msg);
				}

			} else {
				msg = new Message();
				msg.what = 28;

				msg.obj = WkApi.getErrorMessage(fragment.context, (StatusInfo) null);

				fragment.handler.sendMessage(msg);
			}
		}
	}
