/*
 * Deletes the shown notice on the calling thread and turns the result into a Handler message for
 * the activity. The user id comes from the LoginSuccessInfo singleton and the notice id from
 * activity.notifyItem, both read when run is called.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * Background task that calls deleteNotify for the notice being shown and reports back through the
 * activity's handler.
 */
class AnnounceDetailDeleteTask implements Runnable {

	final MerchantAnnounceDetailActivity activity;
	
	AnnounceDetailDeleteTask(MerchantAnnounceDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo status = RequestApi.deleteNotify(activity.context, 
		         LoginSuccessInfo.getInstance(activity.context).getUserId(),
		         activity.notifyItem.getNotifyId());
		handleResult(status);
	}

	/**
	 * Status code 1 is the only success case. Any other code builds the message text from that
	 * status.
	 */
	private void handleResult(StatusInfo status) {
		if(status != null){
			// Success posts 25; a failed status and a null status both post 24 with an error
			// message as obj.
			if(WkApi.getStatusCode(status) == 1){
				activity.handler.sendEmptyMessage(25);
			}else{
				Message message = new Message();
				message.what = 24;
				message.obj = WkApi.getErrorMessage(activity.context, status);
				activity.handler.sendMessage(message);
			}
		}else{
			Message message = new Message();
			message.what = 24;
			// The cast selects the StatusInfo overload of getErrorMessage for the null argument.
			message.obj = WkApi.getErrorMessage(activity.context, (StatusInfo) null);
			activity.handler.sendMessage(message);
		}
	}
}
