/*
 * Fetches one page of up to 80 photos for the logged-in merchant, starting at activity.loadOffset,
 * and hands the result to the handler. An offset of 0 stores the list in photos and posts 21. Any
 * other offset stores it in pendingPhotos and posts 20, so the handler can tell a fresh list from
 * an appended page.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnPhotoListData;

class EditPhotosLoadRunnable implements Runnable {

	final MerchantEditPhotosActivity activity;

	EditPhotosLoadRunnable(MerchantEditPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		WkReturnPhotoListData wkreturnactivitylistdata = RequestApi
				.requestPhotoList(activity.activityContext, LoginSuccessInfo
						.getInstance(activity.activityContext).getUserId(), LoginSuccessInfo
						.getInstance(activity.activityContext).getMerchantId(), activity.loadOffset, 80);
		handlePhotoListResult(wkreturnactivitylistdata);
	}

	private void handlePhotoListResult(WkReturnPhotoListData data) {
		if (data != null) {
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				if (activity.loadOffset == 0) {

					// The list is assigned before the message is sent, so the handler reads it
					// only after this write.
					activity.photos = data.getList();
					activity.handler
							.sendEmptyMessage(21);
				} else {
					activity.pendingPhotos = data
							.getList();
					activity.handler
							.sendEmptyMessage(20);
				}
			} else { // 失败
				// A status other than 1 and a null response both become message 28 carrying the
				// error text.
				Message message = new Message();
				message.what = 28;
				message.obj = WkApi.getErrorMessage(
						activity.activityContext, data.getStatusInfo());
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
