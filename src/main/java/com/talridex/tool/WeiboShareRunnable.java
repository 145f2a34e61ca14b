package com.talridex.tool;

import android.content.Context;

import com.talridex.entity.ShareToApp;

/**
 * Carries the six flags to doShare in the same order; sendOther and sendOther1 are placed into the
 * sendMusic and sendVideo positions.
 */
class WeiboShareRunnable implements Runnable {

	final WeiboShareHelper helper;
	private final boolean sendText;
	private final boolean sendImage;
	private final boolean sendWebpage;
	private final boolean sendOther1;
	private final boolean sendOther;
	private final boolean sendOther2;
	private final ShareToApp shareInfoi;
	private final Context context;

	WeiboShareRunnable(WeiboShareHelper helper, boolean sendText,
			boolean sendImage, boolean sendWebpage, boolean sendOther,
			boolean sendOther1, boolean sendOther2, ShareToApp shareInfoi,
			Context context) {
		this.helper = helper;
		this.sendText = sendText;
		this.sendImage = sendImage;
		this.sendWebpage = sendWebpage;
		this.sendOther = sendOther;
		this.sendOther1 = sendOther1;
		this.sendOther2 = sendOther2;
		this.shareInfoi = shareInfoi;
		this.context = context;
	}

	@Override
	public void run() {
		helper.doShare(sendText, sendImage, sendWebpage, sendOther, sendOther1,
				sendOther2, shareInfoi, context);
	}

}
