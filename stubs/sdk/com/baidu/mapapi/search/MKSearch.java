/*
 * Stand-in for the Baidu map SDK's MKSearch (geocoder). Answers on the main thread through its
 * listener's onGetAddrResult. It holds no address data: reverseGeocode(point) names the city of
 * the location the settings give (default SharedPreferences: stub_location_lat,
 * stub_location_lng, stub_location_city, stub_location_district) when the point lies within
 * 50 km of it, and geocode(address, city) finds nothing; an empty answer is (null, ERROR_RESULT_NOT_FOUND).
 */
package com.baidu.mapapi.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	private static final int ERROR_RESULT_NOT_FOUND = 100;
	private static final double NEAR_METRES = 50000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		MKAddrInfo info = null;
		SharedPreferences prefs = prefs();
		if (point != null && prefs != null) {
			Double lat = readDouble(prefs, "stub_location_lat");
			Double lng = readDouble(prefs, "stub_location_lng");
			String city = prefs.getString("stub_location_city", null);
			if (lat != null && lng != null && city != null && city.length() > 0) {
				GeoPoint fix = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
				double distance = DistanceUtil.getDistance(fix, point);
				if (distance >= 0 && distance <= NEAR_METRES) {
					info = new MKAddrInfo();
					info.geoPt = point;
					info.addressComponents = new MKGeocoderAddressComponent();
					info.addressComponents.city = city;
					info.addressComponents.district = prefs.getString("stub_location_district", "");
				}
			}
		}
		answer(info);
		return 0;
	}

	public int geocode(String address, String city) {
		answer(null);
		return 0;
	}

	private void answer(final MKAddrInfo info) {
		final MKSearchListener target = listener;
		if (target == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				target.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
	}

	private SharedPreferences prefs() {
		Context context = manager == null ? null : manager.getContext();
		return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static Double readDouble(SharedPreferences prefs, String key) {
		Object value = prefs.getAll().get(key);
		if (value == null) {
			return null;
		}
		try {
			return Double.valueOf(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
