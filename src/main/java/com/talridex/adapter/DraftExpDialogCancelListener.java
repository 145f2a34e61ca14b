/*
 * Dismisses the experience-draft send dialog on its negative button, leaving the draft unsent; it
 * is used for drafts whose type is not 6.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

/**
 * @ClassName DraftExpDialogCancelListener
 */
class DraftExpDialogCancelListener implements DialogInterface.OnClickListener {
    final DraftItemClickListener itemListener;

	DraftExpDialogCancelListener(DraftItemClickListener draftClick) {
		this.itemListener = draftClick;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
