/*
 * Closes the album popup when a touch is released above the top edge of the panel view, comparing
 * the event's y with that edge; every touch event is consumed.
 */
package com.talridex.widget;

import android.view.MotionEvent;
import android.view.View;

import com.talridex.activity.R;

class ImageBucketTouchListener implements View.OnTouchListener {
	private final AlbumPopupWindow popup;

	ImageBucketTouchListener(AlbumPopupWindow albumPopup) {
		this.popup = albumPopup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View pannerTop = popup.contentView.findViewById(R.id.panel);
		int pt = pannerTop.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < pt) {
				popup.dismiss();
			}
		}
		return true;
	}
}
