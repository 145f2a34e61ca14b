/*
 * On a tap of the face icon, focuses the reply input first, then lets toggleFace switch between
 * the emoji panel and the keyboard.
 */
package com.talridex.widget;

import android.view.View;

class FaceToggleClickListener implements View.OnClickListener {
	final ReplyPopupWindow popup;

	FaceToggleClickListener(ReplyPopupWindow replyPopupWindow) {
		popup = replyPopupWindow;
	}

	@Override
	public void onClick(View v) {
		popup.inputEdit.requestFocus();
		popup.toggleFace();
	}
}
