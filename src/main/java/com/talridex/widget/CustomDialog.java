/*
 * Dialog subclass that only passes a context and a theme resource to Dialog.
 */
package com.talridex.widget;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int i) {
		super(context, i);
	}
}
