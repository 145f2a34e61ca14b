/*
 * Removes one fan on a worker thread through RequestApi.deleteFans, using the logged-in user and
 * merchant ids and the fan id at the stored position. It then posts message code 5 to the adapter
 * handler and closes the progress dialog.
 */
package com.talridex.adapter;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;

/**
 * 删除粉丝
 */
class MerchantFansRemoveTask implements Runnable {
	final MerchantFansRemoveConfirmListener confirmListener;
	private final int position;

	MerchantFansRemoveTask(MerchantFansRemoveConfirmListener confirmListener, final int position) {
		this.confirmListener = confirmListener;
		this.position = position;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 5;
		// 去解绑粉丝
		if (RequestApi.deleteFans(confirmListener.adapter.context,
				LoginSuccessInfo.getInstance(confirmListener.adapter.context).getUserId(),
				LoginSuccessInfo.getInstance(confirmListener.adapter.context).getMerchantId(),
				confirmListener.adapter.list.get(position).getFansId()).getStatus() == 1) { // 移除成功
			// Status 1 gives arg1 1 with the removed fan as obj, and any other status gives arg1 2
			// with no obj.
			message.arg1 = 1;
			message.obj = confirmListener.adapter.list.get(position);
		} else {
			message.arg1 = 2;
		}
		confirmListener.adapter.handler.sendMessage(message);
		confirmListener.adapter.dialog.dismiss();
	}

}
