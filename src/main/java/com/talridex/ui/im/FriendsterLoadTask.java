/*
 * Requests one page of up to 20 friend-feed items for the logged-in user on a worker thread,
 * starting at the fragment's pageOffset. The result goes to the fragment's handleResponse.
 */
package com.talridex.ui.im;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnNewFriendsDynamicData;

class FriendsterLoadTask implements Runnable {
	private final FriendsterFragment fragment;

	FriendsterLoadTask(FriendsterFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		FriendsterFragment f = fragment;
		WkReturnNewFriendsDynamicData temp = RequestApi.requestNewFriendsDynamic(f.context, LoginSuccessInfo
				.getInstance(f.context).getUserInfoId(), f.pageOffset, 20);
		f.handleResponse(temp);
	}
}
