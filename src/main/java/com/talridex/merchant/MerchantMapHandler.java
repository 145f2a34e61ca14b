/*
 * Keeps the map, the place list and the single selection of the map screen in step. Both message
 * kinds end in showSelected, which redraws one marker and centers the map on it.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talridex.entity.LocationInfo;

/**
 * Handler of MerchantMapActivity: 1 = a row of the list was tapped (LocationInfo in obj), the
 * place becomes the selection and the map moves to it; 2 = places found for the current point
 * (list in obj), the first becomes the selection.
 */
class MerchantMapHandler extends Handler {
	final MerchantMapActivity activity;

	MerchantMapHandler(MerchantMapActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive while mapView is null are dropped whole, including list updates.
		if (activity.mapView == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			activity.selectedLocation = (LocationInfo) msg.obj;
			showSelected();
			break;
		case 2:
			java.util.List<LocationInfo> found = (java.util.List<LocationInfo>) msg.obj;
			// The activity's locations list is replaced rather than extended, while the adapter
			// receives the same places through addView.
			activity.locations.clear();
			activity.locations.addAll(found);
			activity.adapter.addView(found);
			activity.adapter.notifyDataSetChanged();
			if (found.size() > 0) {
				activity.selectedLocation = found.get(0);
				showSelected();
			}
			break;
		default:
			break;
		}
	}

	private void showSelected() {
		LocationInfo info = activity.selectedLocation;
		if (info == null) {
			return;
		}
		// Degrees are scaled to integer microdegrees: latitude 39.915 becomes 39915000. The cast
		// truncates toward zero.
		GeoPoint point = new GeoPoint((int) (info.getLatitude() * 1e6),
				(int) (info.getLongitude() * 1e6));
		// removeAll keeps at most one marker on the overlay at a time.
		activity.overlay.removeAll();
		activity.overlay.addItem(new OverlayItem(point, info.getName(), info.getAddress()));
		activity.mapView.getController().animateTo(point);
		activity.mapView.refresh();
	}
}
