/*
 * Click listener for the fans-group dialog's cancel button that reports the cancel to a
 * FansGroupListener.
 */
package com.talridex.widget;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {

	final MyCreateFansGroupDialog groupDialog;
	private final FansGroupListener listener;
	private final Dialog dialog;

	CancelClickListener(MyCreateFansGroupDialog fansGroupDialog,
			FansGroupListener fansGroupListener, Dialog dialog) {
		groupDialog = fansGroupDialog;
		listener = fansGroupListener;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		// Passes null as the name and does not dismiss the dialog itself; the callback receives
		// the Dialog to do that.
		listener.onCancel(dialog, null);
	}

}
