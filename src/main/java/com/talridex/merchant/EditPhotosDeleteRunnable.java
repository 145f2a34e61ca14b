/*
 * Deletes the photos whose ids are in activity.selectedIds through the server API and reports back
 * to the screen's handler: 36 on success, 28 with an error text otherwise.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class EditPhotosDeleteRunnable implements Runnable {

	final MerchantEditPhotosActivity activity;

	EditPhotosDeleteRunnable(MerchantEditPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		StatusInfo statusinfo = RequestApi.deletePhotos(
				activity.activityContext,
				LoginSuccessInfo.getInstance(activity.activityContext)
						.getUserId(), activity.selectedIds);
		handleDeleteResult(statusinfo);
	}

	private void handleDeleteResult(StatusInfo data) {
		if (data != null) {
			// Status code 1 is the only success. Any other code, or no response at all, goes out
			// as message 28 with text from WkApi.getErrorMessage, which gets null when nothing
			// came back.
			if (WkApi.getStatusCode(data) == 1) {
				activity.handler
						.sendEmptyMessage(36);
			} else { // 失败
				Message message = new Message();
				message.what = 28;
				message.obj = WkApi.getErrorMessage(
						activity.activityContext, data);
				activity.handler.sendMessage(message);
			}
		} else { // 失败
			Message message = new Message();
			message.what = 28;
			message.obj = WkApi.getErrorMessage(
					activity.activityContext, null);
			activity.handler.sendMessage(message);
		}
	}
}
