/*
 * Dialog button handler that only dismisses the dialog; the stored activity is kept but never read
 * here.
 */
package com.talridex.ui.im;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final NewFriendInfoActivity activity;

	DialogDismissListener(NewFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
