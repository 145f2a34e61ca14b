/*
 * Hides the soft keyboard when the reply popup opened by CommentListHandler is dismissed, using
 * that handler's activity context.
 */
package com.talridex.ui.personal;

import android.widget.PopupWindow;

import com.talridex.util.CommonUtils;

class CommentPopupDismissListener implements PopupWindow.OnDismissListener {

	final CommentListHandler handler;

	CommentPopupDismissListener(CommentListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onDismiss() {
		CommonUtils.setSoftKeyboardVisible(
				handler.activity.context, false);
	}

}
