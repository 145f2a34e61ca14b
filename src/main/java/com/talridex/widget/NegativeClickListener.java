/*
 * Click listener that CustomDialogBuilder.create attaches to the negative button only when a
 * negative listener has been set.
 */
package com.talridex.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards the click to negativeListener as BUTTON_NEGATIVE.
 */
class NegativeClickListener implements android.view.View.OnClickListener {

	final CustomDialogBuilder builder;
	private final CustomDialog dialog;

	NegativeClickListener(
			CustomDialogBuilder dialogBuilder, CustomDialog customDialog) {
		builder = dialogBuilder;
		dialog = customDialog;
	}

	public void onClick(View view) {
		// The listener is read from the builder at click time, so a later setNegativeButton call
		// changes what this button calls.
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
