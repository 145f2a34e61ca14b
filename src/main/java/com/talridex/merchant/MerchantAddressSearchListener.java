/*
 * Takes the result of a map address lookup and stores its point, in decimal degrees, in the
 * activity's latitude and longitude fields. A null result sets both fields to zero, so the earlier
 * values are not kept. Every other search callback has an empty body.
 */
package com.talridex.merchant;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

class MerchantAddressSearchListener implements MKSearchListener {
	/**
	 * The activity whose coordinate fields this listener writes; it is set once in the
	 * constructor.
	 */
	final MerchantAlterInfoActivity activity;

	MerchantAddressSearchListener(MerchantAlterInfoActivity merchantAlterInfoActivity) {
		this.activity = merchantAlterInfoActivity;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo addrInfo, int error) {
		if (addrInfo == null) {
			this.activity.latitude = 0.0D;
			this.activity.longitude = 0.0D;
			return;
		}
		// getLatitudeE6 gives degrees times one million as an int, so 39915000 / 1000000.0F gives
		// 39.915; the division is done in float and the result is widened to the double field.
		this.activity.latitude = (addrInfo.geoPt.getLatitudeE6() / 1000000.0F);
		this.activity.longitude = (addrInfo.geoPt.getLongitudeE6() / 1000000.0F);
	}

	/**
	 * Bus line, route, POI, share URL and suggestion results are received but ignored here.
	 */
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	}
}
