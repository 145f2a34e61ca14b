/*
 * Callback taking no arguments, run by ShareDismissListener when the share popup closes.
 */
package com.talridex.widget;

public interface ShareDismissCallback {
	void onDismiss();
}
