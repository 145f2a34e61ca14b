/*
 * Touch listener on the map that tells a tap from a drag by how far the finger moved.
 */
package com.talridex.merchant;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A tap on the map (finger lifted) looks up the address of the tapped point, which then replaces
 * the offered place. Moves are left to the map.
 */
class MapTouchListener implements View.OnTouchListener {
	final MerchantMapActivity activity;
	/**
	 * Finger-down position, kept from ACTION_DOWN until ACTION_UP of the same gesture.
	 */
	private float downX, downY;

	MapTouchListener(MerchantMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Under 10 pixels on both axes is a tap: down at (100,200), up at (105,208) is a tap;
			// up at (100,215) is a drag and is ignored.
			if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10
					&& activity.mapView != null) {
				GeoPoint point = activity.mapView.getProjection().fromPixels(
						(int) event.getX(), (int) event.getY());
				if (point != null) {
					activity.geoPoint = point;
					activity.search.reverseGeocode(point);
				}
			}
			break;
		default:
			break;
		}
		// Returning false lets the map still receive the event, so panning and zooming keep
		// working.
		return false;
	}
}
