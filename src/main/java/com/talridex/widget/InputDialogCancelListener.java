/*
 * Click listener that passes the dialog and the edit text's current content to onCancel.
 */
package com.talridex.widget;

import android.app.Dialog;
import android.view.View;

class InputDialogCancelListener implements android.view.View.OnClickListener {

	final InputDialog inputDialog;
	private final InputDialogCallback listener;
	private final Dialog dialog;

	InputDialogCancelListener(
			InputDialog owner,
			InputDialogCallback callback, Dialog dialog) {
		inputDialog = owner;
		listener = callback;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		String text = inputDialog.editText.getText().toString();
		// The dialog is not dismissed here; the callback receives it and decides.
		listener.onCancel(dialog, text);
	}
}
