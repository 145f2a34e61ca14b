/*
 * Treats a touch released above the share panel's top edge as a request to close and calls
 * ShareDialog.dismissAndSubmit; it returns true, so every touch on rootView is consumed.
 */
package com.talridex.widget;

import android.view.MotionEvent;
import android.view.View;

import com.talridex.activity.R;

class ShareOutsideTouchListener implements View.OnTouchListener {
	private final ShareDialog owner;

	ShareOutsideTouchListener(ShareDialog shareDialog) {
		this.owner = shareDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View pannerTop = owner.rootView.findViewById(R.id.panel);
		int pt = pannerTop.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < pt) {
				owner.dismissAndSubmit();
			}
		}
		return true;
	}

}
