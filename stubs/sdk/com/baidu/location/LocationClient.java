/*
 * Stand-in for the Baidu location SDK's LocationClient: start() reports one fix, on the main
 * thread, to the registered listeners. The fix is the one the settings give (default
 * SharedPreferences, keys stub_location_lat / stub_location_lng, in degrees). With no fix set it
 * reports what the SDK reports when it cannot locate: a fix whose coordinates are 4.9E-324.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private BDLocation readFix() {
		Double lat = readDouble("stub_location_lat");
		Double lng = readDouble("stub_location_lng");
		if (lat == null || lng == null) {
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE);
		}
		return new BDLocation(lat, lng);
	}

	private Double readDouble(String key) {
		Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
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
