/*
 * Refresh-button click handler for the nearby map. It resets the filter dialog, then has the
 * fragment clear the user's stored location on the server.
 */
package com.talridex.ui.nearby;

import android.view.View;

/** 
 * 刷新按钮
 */
class NearbyClearClickListener implements View.OnClickListener {

	final NearbyFragment nearbyFragment;

	NearbyClearClickListener(final NearbyFragment nearbyFragment) {
		this.nearbyFragment = nearbyFragment;
	}

	@Override
	public void onClick(View v) {
		// The filter dialog is reset before the stored locations are cleared, so the next load
		// starts from default filters.
		nearbyFragment.filterDialog.reset();
		nearbyFragment.clearLocations();
	}

}
