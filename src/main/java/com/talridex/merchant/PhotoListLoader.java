/*
 * Fetches one page of up to 80 merchant photos for the signed-in user on a background thread and
 * reports to the fragment's handler. A page at offset 0 replaces the fragment's photos and posts
 * message 21. A later page is held in photoItems and posts 20. A failed status or no response
 * posts 28 with an error text.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnPhotoListData;

class PhotoListLoader implements Runnable {
	final MerchantPhotosFragment fragment;

	PhotoListLoader(MerchantPhotosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		handleResult(RequestApi.requestPhotoList(
				fragment.context,
				LoginSuccessInfo.getInstance(fragment.context)
						.getUserId(),
				LoginSuccessInfo.getInstance(fragment.context)
						.getMerchantId(), fragment.pageStart, 80));
	}

	private void handleResult(WkReturnPhotoListData result) {
		if (result != null) {
			if (WkApi.getStatusCode(result.getStatusInfo()) == 1) {
				if (fragment.pageStart == 0) {
					fragment.photos = result.getList();
					fragment.handler.sendEmptyMessage(21);
				} else {
					fragment.photoItems = result.getList();
					fragment.handler.sendEmptyMessage(20);
				}
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(fragment.context,
						result.getStatusInfo());
				fragment.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 28;
			// With no response there is no status to read, so null asks for the generic error
			// text.
			msg.obj = WkApi.getErrorMessage(fragment.context, null);
			fragment.handler.sendMessage(msg);
		}
	}
}
