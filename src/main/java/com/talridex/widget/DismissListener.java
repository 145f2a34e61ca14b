/*
 * Hides the soft keyboard whenever the reply popup is dismissed. It uses the context captured at
 * construction and does nothing else on dismissal.
 */
package com.talridex.widget;

import android.content.Context;
import android.widget.PopupWindow;

import com.talridex.util.CommonUtils;

class DismissListener implements PopupWindow.OnDismissListener {
	final ReplyPopupWindow popup;
	private final Context context;

	DismissListener(ReplyPopupWindow replyPopupWindow, Context con) {
		popup = replyPopupWindow;
		context = con;
	}

	@Override
	public void onDismiss() {
		CommonUtils.setSoftKeyboardVisible(context, false);
	}
}
