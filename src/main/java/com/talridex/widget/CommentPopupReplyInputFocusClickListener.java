/*
 * Click listener for the reply popup's input that moves focus to the popup's inputField and then
 * calls toggleFace on the same popup.
 */
package com.talridex.widget;

import android.view.View;

class CommentPopupReplyInputFocusClickListener implements View.OnClickListener {

	final CommentPopupWindow owner;

	CommentPopupReplyInputFocusClickListener(final CommentPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Focus is requested first so that toggleFace's focus check sees the input as focused.
		owner.inputField.requestFocus();
		owner.toggleFace();
	}

}
