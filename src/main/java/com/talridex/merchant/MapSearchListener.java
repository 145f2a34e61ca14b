/*
 * Receives Baidu map search callbacks for the merchant info screen and uses only the geocode
 * result, writing its point into the activity's latitude and longitude fields. The other callbacks
 * are left empty, as the MKSearchListener interface still requires them.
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

/**
 * 百度地图坐标搜索监听类
 * 
 */
class MapSearchListener implements MKSearchListener {
	private MerchantNewSubmitInfoActivity activity;

	/**
	 * 百度地图坐标搜索监听类构造方法.
	 * 
	 * @param msmActivity
	 */
	MapSearchListener(MerchantNewSubmitInfoActivity msmActivity) {
		this.activity = msmActivity;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		// A null result resets both coordinates to 0.0. The error code is not read in either
		// branch.
		if (result == null) {
			activity.latitude = 0.0d;
			activity.longitude = 0.0d;
		} else {
			// Points arrive in millionths of a degree, so 39915000 becomes 39.915. The division is
			// done in float, which limits precision before the value is widened to double.
			activity.latitude = result.geoPt.getLatitudeE6() / 1e6f;
			activity.longitude = result.geoPt.getLongitudeE6() / 1e6f;
		}

	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {

	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {

	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {

	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {

	}

}
