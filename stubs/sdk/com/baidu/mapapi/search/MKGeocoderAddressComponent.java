/* Stand-in for the Baidu map SDK's MKGeocoderAddressComponent: the city and district of an MKAddrInfo. */
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {

	public String city;
	public String district;
}
