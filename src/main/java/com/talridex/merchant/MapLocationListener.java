/*
 * Location callback: fixes are filtered by type, and the first usable one stops the client and
 * sets the own-position overlay. Only when no point is chosen yet does it centre the map and start
 * a reverse geocode, whose address MapPoiSearchListener delivers.
 */
package com.talridex.merchant;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * The first fix of the location client: marks the own position, centres the map and looks up
 * the address of that point (MapPoiSearchListener). Later fixes are ignored, so a place the user
 * picked is not moved away.
 */
class MapLocationListener implements BDLocationListener {
	final MerchantMapActivity activity;

	MapLocationListener(MerchantMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || activity.mapView == null) {
			return;
		}
		int type = location.getLocType();
		// Only GPS, network, cache and offline types pass; any other type returns without stopping
		// the client, so a later fix can still arrive.
		if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
				&& type != BDLocation.TypeCacheLocation && type != BDLocation.TypeOffLineLocation
				&& type != BDLocation.TypeOffLineLocationNetworkFail) {
			return;
		}
		if (activity.locationClient != null) {
			// The client is stopped here, so this is normally the last fix delivered.
			activity.locationClient.stop();
		}
		LocationData data = new LocationData();
		data.latitude = location.getLatitude();
		data.longitude = location.getLongitude();
		activity.myLocationOverlay.setData(data);
		// A non-null geoPoint means a point was already set, for example by a tap in
		// MapTouchListener, so the view is not moved.
		if (activity.geoPoint == null) {
			// GeoPoint takes micro-degrees: latitude 22.543 becomes 22543000; the int cast
			// truncates further digits.
			activity.geoPoint = new GeoPoint((int) (location.getLatitude() * 1e6),
					(int) (location.getLongitude() * 1e6));
			activity.mapView.getController().animateTo(activity.geoPoint);
			activity.search.reverseGeocode(activity.geoPoint);
		}
		// Redraws so the updated overlay data shows even when the view was not moved.
		activity.mapView.refresh();
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
