/*
 * Dialog choice that dismisses the dialog and opens RecorderActivity for result with request code
 * 1. It also clears ImageLoader's in-memory cache of decoded images.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.RecorderActivity;

class SaveBasicRecorderDialogListener implements
		DialogInterface.OnClickListener {

	final SaveBasicActivity activity;
	
	SaveBasicRecorderDialogListener(SaveBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		Intent intent = new Intent(activity, RecorderActivity.class);
		activity.startActivityForResult(intent, 1);
		ImageLoader.getInstance().clearMemoryCache();
	}
}
