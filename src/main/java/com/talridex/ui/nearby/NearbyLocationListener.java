/*
 * Takes each location fix from the Baidu location client, shows it on the fragment's location
 * overlay, and centres the map on it. It also stores the fix as the fragment's myPoint, which
 * NearbyOverlay uses for distance text. Whenever the stored last position changes, it starts the
 * fragment's mapRunnable on a new thread.
 */
package com.talridex.ui.nearby;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/** 
 * 地图定位监听器
 */
public class NearbyLocationListener implements BDLocationListener {

	final NearbyFragment nearbyFragment;

	public NearbyLocationListener(final NearbyFragment nearbyFragment) {
		this.nearbyFragment = nearbyFragment;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			double tempLatitude = location.getLatitude();
			double tempLongitude = location.getLongitude();
			// Double.toString uses exponent form when the magnitude is below 0.001 or at least
			// 10^7, so such a coordinate is replaced by fixed fallback coordinates.
			if (String.valueOf(tempLatitude).contains("e")
					|| String.valueOf(tempLatitude).contains("E")
					|| String.valueOf(tempLongitude).contains("e")
					|| String.valueOf(tempLongitude).contains("E")) {
				tempLatitude = 39.999111;
				tempLongitude = 168.999011;
			}
			// 显示定位位置
			LocationData locData = new LocationData();
			locData.latitude = tempLatitude;
			locData.longitude = tempLongitude;
			locData.direction = 2.0f;
			nearbyFragment.locationOverlay.setData(locData);
			nearbyFragment.mapView.refresh();
			// GeoPoint takes microdegrees, so 39.999111 times 1e6, truncated to int, becomes
			// 39999111.
			nearbyFragment.myPoint = new GeoPoint(
					(int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6));
			nearbyFragment.mapView.getController().animateTo(
					nearbyFragment.myPoint);
			// A zero lastLongitude marks the first fix. The fields are filled crosswise:
			// lastLongitude and longitude receive the latitude, and the other two receive the
			// longitude. The change check below compares them the same crosswise way.
			if (nearbyFragment.lastLongitude == 0) {
				nearbyFragment.lastLongitude = locData.latitude;
				nearbyFragment.lastLatitude = locData.longitude;
				nearbyFragment.longitude = locData.latitude;
				nearbyFragment.latitude = locData.longitude;
				new Thread(nearbyFragment.mapRunnable).start();
				System.out.println("经纬度：" + nearbyFragment.lastLongitude + "  "
						+ nearbyFragment.lastLatitude);
			} else if (nearbyFragment.lastLongitude != locData.latitude
					|| nearbyFragment.lastLatitude != locData.longitude) {
				// Only a fix that differs from the stored one updates the fields and starts
				// another mapRunnable thread; an identical fix stops after re-centring the map.
				nearbyFragment.lastLongitude = locData.latitude;
				nearbyFragment.lastLatitude = locData.longitude;
				nearbyFragment.longitude = locData.latitude;
				nearbyFragment.latitude = locData.longitude;
				new Thread(nearbyFragment.mapRunnable).start();
				System.out.println("经纬度：" + nearbyFragment.lastLongitude + "  "
						+ nearbyFragment.lastLatitude);
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {
	}

}
