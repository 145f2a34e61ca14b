/*
 * Key listener that hides the given PublishPopupMenu when the back key goes down.
 */
package com.talridex.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the menu on back key down.
 */
class BackKeyListener implements android.view.View.OnKeyListener {

	final PublishPopupMenu menu;

	BackKeyListener(PublishPopupMenu popupMenu) {
		menu = popupMenu;
	}

	public boolean onKey(View view, int i, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK)
			menu.hideMenu();
		// Returns true for every key and every action, so all key events reaching the view are
		// consumed, not only back.
		return true;
	}
}
