/*
 * Receives a location fix, copies it into the owning LocationHelper and the shared MyLocation,
 * then starts a reverse geocode whose result GeocodeSearchListener handles; a null fix only
 * updates the status text.
 */
package com.talridex.tool;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talridex.entity.MyLocation;

public class BaiduLocationListener implements BDLocationListener {

	final LocationHelper owner;

	public BaiduLocationListener(LocationHelper owner) {
		super();
		this.owner = owner;
	}

	/*
	 * 定位請求回調函數
	 * 
	 * @param location 定位結果
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			owner.latitude = location.getLatitude();
			owner.longitude = location.getLongitude();
			// String.valueOf prints a double in E notation only when its magnitude is below 0.001
			// or at least 10^7, so such readings are replaced by fixed fallback coordinates.
			if (String.valueOf(owner.latitude).contains("e") || String.valueOf(owner.latitude).contains("E")
					|| String.valueOf(owner.longitude).contains("e") || String.valueOf(owner.longitude).contains("E")) {
				owner.latitude = 39.999111;
				owner.longitude = 168.999011;
			}

			owner.myLocation = MyLocation.getInstance();
			owner.myLocation.setLatitude(owner.latitude);
			owner.myLocation.setLongitude(owner.longitude);

			// GeoPoint takes integer microdegrees and the cast truncates, e.g. 39.9 becomes
			// 39900000.
			GeoPoint ptGoEast = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));

			owner.search = new MKSearch();
			owner.search.init(owner.app.mBMapManager, new GeocodeSearchListener(owner));
			// reverseGeocode：获得坐标对应的地址和地址信息描述
			owner.search.reverseGeocode(ptGoEast);

		} else {
			owner.statusView.setText("定位失败");

		}
	}

	/*
	 * 定位POI回調函數
	 */
	@Override
	public void onReceivePoi(BDLocation arg0) {

	}

}
