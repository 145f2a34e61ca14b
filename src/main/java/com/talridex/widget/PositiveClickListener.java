package com.talridex.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards the click to positiveListener as BUTTON_POSITIVE (-1).
 */
class PositiveClickListener implements android.view.View.OnClickListener {

	final CustomDialogBuilder builder;
	private final CustomDialog dialog;

	PositiveClickListener(
			CustomDialogBuilder customdialogbuilder, CustomDialog customdialog) {
		builder = customdialogbuilder;
		dialog = customdialog;
	}

	public void onClick(View view) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
