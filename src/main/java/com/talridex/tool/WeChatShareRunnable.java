/*
 * Runnable that carries the arguments of a WeChat image share to the data executor, where run
 * calls ShareHelper.sendWebpageToWeChat to load the thumbnail, send the request and dismiss the
 * progress dialog.
 */
package com.talridex.tool;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.talridex.entity.ShareToApp;

class WeChatShareRunnable implements Runnable {

	private final Context context;
	private final IWXAPI wxApi;
	private final int requestType;
	private final ShareToApp shareApp;

	WeChatShareRunnable(Context context, IWXAPI wx, int request,
			ShareToApp share) {
		this.context = context;
		this.wxApi = wx;
		this.requestType = request;
		this.shareApp = share;
	}

	@Override
	public void run() {
		ShareHelper.sendWebpageToWeChat(context, wxApi, requestType, shareApp);
	}

}
