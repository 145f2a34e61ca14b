/* Stand-in for the Baidu location SDK's BDLocation: one fix, as LocationClient reports it. */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** Result types: a fix from GPS, the network, the cache or offline data, or a failure. */
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeOffLineLocationNetworkFail = 68;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	/** A fix the client could not get carries 4.9E-324 coordinates and reports a failure. */
	public int getLocType() {
		// Stub yields only GPS or server-error types from coordinates; the real SDK reports the
		// actual type.
		return latitude == Double.MIN_VALUE && longitude == Double.MIN_VALUE ? TypeServerError : TypeGpsLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
