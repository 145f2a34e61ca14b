/*
 * Picks the target from the current zoom: below the midpoint of MIN_SCALE and MID_SCALE, which is
 * 1.5, it zooms to MID_SCALE around the tap, otherwise back to MIN_SCALE. So a scale of 1.2 goes
 * to 2, and 2.5 after a pinch goes to 1.
 */
package com.talridex.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap on a PhotoView: zooms to twice the fitted size at the tap, or back to the fitted size.
 */
class PhotoDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

	private final PhotoView photoView;

	PhotoDoubleTapListener(PhotoView photoView) {
		this.photoView = photoView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (photoView.getScale() < (PhotoView.MIN_SCALE + PhotoView.MID_SCALE) / 2) {
			photoView.zoomTo(PhotoView.MID_SCALE, e.getX(), e.getY());
		} else {
			photoView.zoomTo(PhotoView.MIN_SCALE, e.getX(), e.getY());
		}
		// Consumes the double tap so it is not handled further.
		return true;
	}
}
