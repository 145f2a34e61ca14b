/*
 * Formats the last location fix held by the MyLocation singleton for use as a request parameter.
 */
package com.talridex.util;

import android.content.Context;

import com.talridex.entity.MyLocation;

/**
 * 列表请求带的当前位置。屏幕尺寸、dp 换算、网络、版本等在 CommonUtils。
 */
public class ScreenUtil {

	/**
	 * 当前定位 "经度,纬度"（MyLocation 中最近一次定位）；还没有定位时为空串
	 */
	public static String getLocation(Context context) {
		MyLocation location = MyLocation.getInstance();
		// A fix counts as missing only when both values are exactly 0; the output puts longitude
		// before latitude.
		if (location.getLongitude() == 0 && location.getLatitude() == 0) {
			return "";
		}
		return location.getLongitude() + "," + location.getLatitude();
	}
}
