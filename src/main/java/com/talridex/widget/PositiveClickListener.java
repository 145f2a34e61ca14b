/*
 * Click listener that CustomDialogBuilder.create attaches to the positive button only when a
 * positive listener has been set.
 */
package com.talridex.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards the click to positiveListener as BUTTON_POSITIVE.
 */
class PositiveClickListener implements android.view.View.OnClickListener {

	final CustomDialogBuilder builder;
	private final CustomDialog dialog;

	PositiveClickListener(
			CustomDialogBuilder dialogBuilder, CustomDialog customDialog) {
		builder = dialogBuilder;
		dialog = customDialog;
	}

	public void onClick(View view) {
		// The listener is read from the builder at click time, so a later setPositiveButton call
		// changes what this button calls.
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
