/*
 * Click listener that dismisses the PopupWindow it was built with; showGuidePopup uses it so that
 * one tap closes the guide.
 */
package com.talridex.widget;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements android.view.View.OnClickListener {

	private final PopupWindow popup;

	DismissClickListener(PopupWindow popupWindow) {
		popup = popupWindow;
	}

	public void onClick(View view) {
		popup.dismiss();
	}
}
