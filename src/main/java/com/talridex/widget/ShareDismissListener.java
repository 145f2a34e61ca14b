/*
 * Forwards the share popup's dismiss event to the dialog's dismissCallback, and does nothing when
 * that callback is null.
 */
package com.talridex.widget;

import android.widget.PopupWindow;

class ShareDismissListener implements PopupWindow.OnDismissListener {

	private final ShareDialog owner;

	ShareDismissListener(ShareDialog shareDialog) {
		this.owner = shareDialog;
	}

	@Override
	public void onDismiss() {
		if (owner.dismissCallback != null) {
			owner.dismissCallback.onDismiss();
		}
	}

}
