/*
 * Runs on a worker thread that MerchantActivityHandler starts for message 9 after copying the
 * adapter's selected index into deleteIndex. run() sends the delete request with the logged-in
 * user id, the merchant id and the chosen party's id. It then turns the returned status into a
 * handler message, so every UI change happens on the handler's thread.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * Deletes the party at partyList[deleteIndex] on a worker thread and reports back with code 35 on
 * success or 28 on failure.
 */
class DeletePartyTask implements Runnable {

	/**
	 * 外部类引用
	 */
	final MerchantActivityFragment fragment;

	/**
	 * 带参构造器
	 */
	DeletePartyTask(MerchantActivityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The party id is read from partyList at deleteIndex, so deleteIndex must be set before
		// this task starts.
		StatusInfo statusInfo = RequestApi.deleteParty(fragment.context,
				LoginSuccessInfo.getInstance(fragment.context).getUserId(),
				LoginSuccessInfo.getInstance(fragment.context)
						.getMerchantId(), fragment.partyList.get(
						fragment.deleteIndex).getPartyId());

		handleDeleteStatus(statusInfo);
	}

	/**
	 * 处理删除任务返回的状态，通知界面更新
	 */
	private void handleDeleteStatus(StatusInfo statusInfo) {
		// A null status and a status code other than 1 both send 28; in the null case
		// getErrorMessage is given null to build the text.
		if (statusInfo != null) {
			int code = WkApi.getStatusCode(statusInfo);
			if (code == 1) {
				fragment.handler.sendEmptyMessage(35);
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(fragment.context, statusInfo);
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
