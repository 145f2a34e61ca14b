/*
 * Restarts the location client through locateMyPosition, which does nothing until initMap has
 * created that client.
 */
package com.talridex.ui.nearby;

import android.view.View;

/** 
 * 定位按钮
 */
class NearbyLocateClickListener implements View.OnClickListener {

	final NearbyFragment nearbyFragment;

	NearbyLocateClickListener(final NearbyFragment nearbyFragment) {
		this.nearbyFragment = nearbyFragment;
	}

	@Override
	public void onClick(View v) {
		// Delegates entirely to the fragment; this listener keeps no state of its own.
		nearbyFragment.locateMyPosition();
	}

}
