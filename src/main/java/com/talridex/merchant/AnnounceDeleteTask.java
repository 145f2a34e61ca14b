/*
 * Runnable that deletes one announcement on the server and reports the outcome to the fragment's
 * handler. It sends message 36 on status code 1, and message 28 with an error text otherwise. The
 * handler picks the entry: in case 35 it copies msg.arg1 into pageNum and then starts this task on
 * a new thread.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class AnnounceDeleteTask implements Runnable {

	final MerchantAnnounceFragment fragment;
	
	AnnounceDeleteTask(MerchantAnnounceFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// pageNum is used as a position in notifies, so it must still point at the intended entry
		// when this runs.
		StatusInfo status = RequestApi.deleteNotify(fragment.context, 
		         LoginSuccessInfo.getInstance(fragment.context).getUserId(),
		         fragment.notifies.get(fragment.pageNum).getNotifyId());
		handleDeleteResult(status);
	}

	private void handleDeleteResult(StatusInfo status) {
		if(status != null){
			if(WkApi.getStatusCode(status) == 1){
				fragment.handler.sendEmptyMessage(36);
			}else{
				Message message = new Message();
				message.what = 28;
				message.obj = WkApi.getErrorMessage(fragment.context, status);
				fragment.handler.sendMessage(message);
			}
		}else{
			// A null response still produces message 28, carrying whatever error text WkApi
			// derives for a null status.
			Message message = new Message();
			message.what = 28;
			message.obj = WkApi.getErrorMessage(fragment.context, (StatusInfo) null);
			fragment.handler.sendMessage(message);
		}
	}
	
}
