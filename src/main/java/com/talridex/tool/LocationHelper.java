/*
 * Starts Baidu location updates and holds the state that BaiduLocationListener and
 * GeocodeSearchListener write into: coordinates, the MyLocation instance, the search object and
 * the status view.
 */
package com.talridex.tool;

import android.content.Context;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.talridex.activity.WkApplication;
import com.talridex.entity.MyLocation;

public class LocationHelper {
	public BaiduLocationListener locationListener = new BaiduLocationListener(this);
	private LocationClient locationClient;
	TextView statusView;
	Context context;
	WkApplication app;
	MyLocation myLocation;
	double latitude;
	double longitude;
	MKSearch search;

	public LocationHelper(Context context, TextView statusView) {
		super();
		this.context = context;
		this.statusView = statusView;
	}
	
	/**
	 * Must run before any fix arrives, because the listener reads app to start the reverse
	 * geocode.
	 */
	public void startLocation() {
		app = (WkApplication) context.getApplicationContext();
		// The map manager lives on the application object and is created once, so later calls
		// reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(context);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		// Each call creates and starts a new client with this helper's listener.
		locationClient = new LocationClient(context); 
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打開GPS
		option.setCoorType("bd09ll");// 返回的定位結果是百度經緯
		// 度,默認值gcj02
		option.disableCache(true);// 禁止認緩存位置
		locationClient.setLocOption(option);
		locationClient.start();
	}

}
