/*
 * Handles the dialog choice that opens the recorder. It closes the dialog and starts
 * RecorderActivity with request code 1, so the result returns to the comment activity. It then
 * empties ImageLoader's memory cache, and the button index in which is ignored.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.RecorderActivity;

class RecorderDialogListener implements DialogInterface.OnClickListener {

	final CommentActivity activity;

	RecorderDialogListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, RecorderActivity.class);
		activity.startActivityForResult(intent, 1);// 开启录音页面
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.clearMemoryCache();
	}
}
