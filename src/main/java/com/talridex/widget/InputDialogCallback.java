/*
 * Receives the input dialog and its text when it is confirmed or cancelled.
 */
package com.talridex.widget;

import android.app.Dialog;

public interface InputDialogCallback {
	public abstract void onConfirm(Dialog dialog, String s);

	public abstract void onCancel(Dialog dialog, String s);
}
