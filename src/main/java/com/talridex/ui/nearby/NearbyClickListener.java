package com.talridex.ui.nearby;

import android.view.View;

/** 
 * 定位按钮
 */
class NearbyClickListener implements View.OnClickListener {

	final NearbyFragment nearbyFragment;

	NearbyClickListener(final NearbyFragment nearbyFragment) {
		this.nearbyFragment = nearbyFragment;
	}

	@Override
	public void onClick(View v) {
		// Delegates entirely to the fragment; this listener keeps no state of its own.
		nearbyFragment.locateMyPosition();
	}

}
