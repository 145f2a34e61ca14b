/*
 * Search callback whose only used result is the reverse geocode. It turns the address into one
 * LocationInfo and sends it to the activity's handler, which runs on the handler's thread.
 */
package com.talridex.merchant;

import android.os.Message;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.talridex.entity.LocationInfo;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Address of the point being looked at (own position or a tapped point): it becomes the place
 * offered in the list, sent to the handler as message 2.
 */
class MapPoiSearchListener implements MKSearchListener {
	final MerchantMapActivity activity;

	MapPoiSearchListener(MerchantMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		// A nonzero error code or a missing point shows a toast and sends nothing, so the place
		// offered before stays.
		if (result == null || error != 0 || result.geoPt == null) {
			DialogUtil.showToast(activity, "未找到该位置的地址");
			return;
		}
		LocationInfo info = new LocationInfo();
		// E6 integers are divided back to degrees: 113945000 gives 113.945.
		info.setLatitude(result.geoPt.getLatitudeE6() / 1e6);
		info.setLongitude(result.geoPt.getLongitudeE6() / 1e6);
		String city = "";
		String district = "";
		if (result.addressComponents != null) {
			// Null components become empty strings, so the concatenation below never yields
			// "null".
			city = result.addressComponents.city == null ? "" : result.addressComponents.city;
			district = result.addressComponents.district == null ? "" : result.addressComponents.district;
		}
		info.setCity(city);
		info.setDistrict(district);
		// Name prefers the district: city 深圳市 with district 南山区 gives name 南山区 and address 深圳市南山区;
		// with no district the name is the city.
		info.setName(district.length() > 0 ? district : city);
		info.setAddress(city + district);
		// A one-element list is sent, so the handler receives a list even for a single place.
		List<LocationInfo> found = new ArrayList<LocationInfo>();
		found.add(info);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = found;
		// The message is queued to the handler's thread, where the list is read.
		activity.handler.sendMessage(msg);
	}

	/**
	 * The other search results are not used; the empty bodies only satisfy the interface.
	 */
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
