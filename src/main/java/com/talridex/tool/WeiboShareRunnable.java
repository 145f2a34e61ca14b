/*
 * Runnable that replays a shareToWeibo call on the data executor: the constructor stores the
 * helper, the six flags, the share data and the context, and run passes them to the helper's
 * doShare, which builds and sends the Weibo message and then dismisses that helper's progress
 * dialog.
 */
package com.talridex.tool;

import android.content.Context;

import com.talridex.entity.ShareToApp;

/**
 * Carries the six flags to doShare in the same order.
 */
class WeiboShareRunnable implements Runnable {

	/**
	 * Must be the helper that opened the dialog, since doShare dismisses its own progressDialog
	 * field.
	 */
	final WeiboShareHelper helper;
	private final boolean sendText;
	private final boolean sendImage;
	private final boolean sendWebpage;
	private final boolean sendVideo;
	private final boolean sendMusic;
	private final boolean sendVoice;
	private final ShareToApp shareInfo;
	private final Context context;

	WeiboShareRunnable(WeiboShareHelper helper, boolean sendText,
			boolean sendImage, boolean sendWebpage, boolean sendMusic,
			boolean sendVideo, boolean sendVoice, ShareToApp shareInfo,
			Context context) {
		this.helper = helper;
		this.sendText = sendText;
		this.sendImage = sendImage;
		this.sendWebpage = sendWebpage;
		this.sendMusic = sendMusic;
		this.sendVideo = sendVideo;
		this.sendVoice = sendVoice;
		this.shareInfo = shareInfo;
		this.context = context;
	}

	@Override
	public void run() {
		helper.doShare(sendText, sendImage, sendWebpage, sendMusic, sendVideo,
				sendVoice, shareInfo, context);
	}

}
