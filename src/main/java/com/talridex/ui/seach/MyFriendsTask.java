/*
 * Requests the logged-in user's friend list and reports back to the fragment's handler with a
 * Message. On success it sends what 206 carrying the first non-empty head URL. Otherwise it sends
 * what 28 carrying an error text.
 */
package com.talridex.ui.seach;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WKMyFriendsData;
import com.talridex.entity.WkReturnMyFriendsData;
import com.talridex.util.StringUtil;

import java.util.List;

class MyFriendsTask implements Runnable {
	final SeachFragment fragment;

	MyFriendsTask(SeachFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		WkReturnMyFriendsData data = RequestApi.requestMyFriends(
				fragment.getActivity(), LoginSuccessInfo
						.getInstance(fragment.getActivity())
						.getUserInfoId());
		handleResult(data);
	}

	private void handleResult(WkReturnMyFriendsData data) {
		Message message;
		if (data != null) {
			// Only status code 1 counts as success. Any other code, or a null response, produces
			// what 28 with the text from WkApi.getErrorMessage.
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				message = new Message();
				message.obj = pickHeadUrl(data.getList());
				message.what = 206;
				fragment.handler.sendMessage(message);
			} else {
				message = new Message();
				message.what = 28;
				message.obj = WkApi.getErrorMessage(fragment.getActivity(),
						data.getStatusInfo());
				fragment.handler.sendMessage(message);
			}
		} else {
			message = new Message();
			message.what = 28;
			message.obj = WkApi.getErrorMessage(fragment.getActivity(), null);
			fragment.handler.sendMessage(message);
		}

	}

	/**
	 * Scans in list order and skips empty head URLs. The first usable one is also stored under key
	 * 1 in statusTexts when that map exists. Returns an empty string when no entry qualifies.
	 */
	private String pickHeadUrl(List<WKMyFriendsData> urls) {
		for (WKMyFriendsData url : urls) {
			if (StringUtil.isEmpty(url.getHeadUrl())) {
				continue;
			}

			if (fragment.statusTexts != null) {
				fragment.statusTexts.put(1, url.getHeadUrl());
			}
			return url.getHeadUrl();
		}
		return "";
	}

}
