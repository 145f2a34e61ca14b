/*
 * Closes the topic-draft send confirmation when its negative button is pressed, so nothing is
 * sent. DraftItemClickListener attaches it for type 6 drafts.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

/**
 * @ClassName DraftDialogCancelListener
 */
class DraftDialogCancelListener implements DialogInterface.OnClickListener {
    final DraftItemClickListener itemListener;

	DraftDialogCancelListener(DraftItemClickListener draftClick) {
		this.itemListener = draftClick;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
