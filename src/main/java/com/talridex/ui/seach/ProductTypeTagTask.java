/*
 * Requests product type tags. On status code 1 it stores the list in the fragment's typeTags and
 * then sends the empty message 32. A failed status or a null response sends what 28 with an error
 * text.
 */
package com.talridex.ui.seach;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnProductTypeTagData;

class ProductTypeTagTask implements Runnable {
	final SeachFragment fragment;

	ProductTypeTagTask(SeachFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		WkReturnProductTypeTagData data = RequestApi.requestProductTypeTags(
				fragment.getActivity(), "", 0, 60);
		handleResult(data);
	}

	private void handleResult(WkReturnProductTypeTagData data) {
		Message message;
		if (data != null) {
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				// typeTags is assigned before message 32 is sent, so whatever handles 32 can read
				// the new list; reversing the order would expose the old one.
				fragment.typeTags = data.getList();
				fragment.handler.sendEmptyMessage(32);
			} else {
				message = new Message();
				message.obj = WkApi.getErrorMessage(fragment.getActivity(),
						data.getStatusInfo());
				message.what = 28;
				fragment.handler.sendMessage(message);
			}
		} else {
			message = new Message();
			message.obj = WkApi
					.getErrorMessage(fragment.getActivity(), null);
			message.what = 28;
			fragment.handler.sendMessage(message);
		}

	}

}
