/*
 * Loads up to 20 parties on a worker thread for the logged-in merchant and user, and passes the
 * list to the fragment through cachedParties and a handler message. The static loadType picks the
 * mode: 0 requests from offset 0 and sends 21 to replace the list. Any other value requests from
 * partyList.size() and sends 20 to append. Failures send 28 with error text.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnPartyListData;

class PartyListLoadTask implements Runnable {
	/**
	 * 外部类引用
	 */
	final MerchantActivityFragment fragment;

	/**
	 * 带参构造器
	 */
	PartyListLoadTask(MerchantActivityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		int offset = 0;
		if (MerchantActivityFragment.loadType == 0) {
			// 当前是加载，还是刷新
			offset = 0;
		} else {
			// With 40 parties shown, the offset is 40 and parties 40 to 59 are requested.
			offset = fragment.partyList.size();
		}
		WkReturnPartyListData partyListData = RequestApi
				.requestPartyList(fragment.context, LoginSuccessInfo
						.getInstance(fragment.context).getMerchantId(),
						LoginSuccessInfo.getInstance(fragment.context)
								.getUserInfoId(), offset, 20);

		// 处理并更新显示
		handleListResult(partyListData);
	}

	/**
	 * 处理活动列表数据任务的执行结果
	 */
	private void handleListResult(WkReturnPartyListData data) {
		if (data != null) {
			int code = WkApi.getStatusCode(data.getStatusInfo());
			if (code == 1) {
				if (MerchantActivityFragment.loadType == 0) {
					// 当前是加载，还是刷新
					fragment.cachedParties = data.getList();
					fragment.handler.sendEmptyMessage(21);
				} else {
					fragment.cachedParties = data.getList();
					fragment.handler.sendEmptyMessage(20);
				}
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(fragment.context, data.getStatusInfo());
				fragment.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(fragment.context, null);
			fragment.handler.sendMessage(msg);
		}
	}

}
