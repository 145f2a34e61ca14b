/*
 * Handles reverse geocode results for a LocationHelper by writing the city, a city-and-district
 * name and the matching area id into the shared MyLocation. It relies on BaiduLocationListener
 * having set owner.myLocation before it starts the search; every other search callback is left
 * empty.
 */
package com.talridex.tool;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.talridex.entity.WkCitys;
import com.talridex.util.CityRepository;

import java.util.List;

class GeocodeSearchListener implements MKSearchListener {

	final LocationHelper owner;

	GeocodeSearchListener(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		// A null result leaves MyLocation and the status text as they were.
		if (res == null) {
			return;
		}

		String city = res.addressComponents.city;
		owner.myLocation.setCity(city);
		owner.myLocation.setCityName(city + " " + res.addressComponents.district);
		// Matching uses exact string equality with the repository's city names; only the first
		// match sets the area id and status text, and with no match the area id keeps its earlier
		// value.
		List<WkCitys> cityList = CityRepository.getCitys(owner.context);
		int len = cityList.size();
		for (int i = 0; i < len; i++) {
			if (city.equals(cityList.get(i).getCityName())) {
				int areaId = cityList.get(i).getCityId();
				owner.myLocation.setAreaId(areaId);
				if (owner.statusView != null) {
					owner.statusView.setText(city);
				}
				break;
			}
		}

	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

	}

	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {

	}

	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {

	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

	}

}
