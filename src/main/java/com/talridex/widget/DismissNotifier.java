/*
 * Forwards a popup's dismissal to the owning menu's listener. With no listener set, the dismissal
 * is ignored.
 */
package com.talridex.widget;

import android.widget.PopupWindow;

class DismissNotifier implements PopupWindow.OnDismissListener {
	final PublishPopupMenu owner;

	DismissNotifier(PublishPopupMenu publishPopupMenu) {
		owner = publishPopupMenu;
	}

	public void onDismiss() {
		if (owner.listener != null) {
			owner.listener.onMenuDismiss();
		}
	}
}
