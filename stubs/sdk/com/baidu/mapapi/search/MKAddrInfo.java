/* Stand-in for the Baidu map SDK's MKAddrInfo: a geocode / reverse-geocode result. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	public GeoPoint geoPt;
	public MKGeocoderAddressComponent addressComponents;
}
