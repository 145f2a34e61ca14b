/*
 * Sends a back-key press on the share view to ShareDialog.dismissAndSubmit, acting on key down
 * only, and returns true so every key event is consumed.
 */
package com.talridex.widget;

import android.view.KeyEvent;
import android.view.View;

class ShareBackKeyListener implements View.OnKeyListener {
	private final ShareDialog owner;

	ShareBackKeyListener(ShareDialog shareDialog) {
		this.owner = shareDialog;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			owner.dismissAndSubmit();
		}
		return true;
	}

}
