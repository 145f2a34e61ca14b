/*
 * Lets the user pick a location on a map. A MapView shows a POI overlay and a my-location marker,
 * and a list of candidate places is backed by the adapter. The Baidu map manager lives on the
 * application object and is shared with MKSearch. A LocationClient is recreated on each
 * startLocation call and reports through MapLocationListener. The lifecycle methods pause and
 * resume both the shared manager and the map view.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.WkApplication;
import com.talridex.adapter.MerchantMapAdapter;
import com.talridex.entity.LocationInfo;
import com.talridex.widget.CustomListView;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MerchantMapActivity extends ActivityBackupSupport {
	private Context context;
	private WkApplication app;
	MapView mapView;
	MKSearch search;
	private CustomListView listView;
	/**
	 * This list is passed to the adapter at creation, and the adapter shows it in the list view.
	 * The handler is passed to the adapter as well.
	 */
	List<LocationInfo> locations = new ArrayList<LocationInfo>();
	List<LocationInfo> nearbyLocations;
	MerchantMapAdapter adapter;
	Handler handler = new MerchantMapHandler(this);
	LocationInfo selectedLocation;
	MyLocationOverlay myLocationOverlay;
	public ItemizedOverlay<OverlayItem> overlay;
	public LocationClient locationClient = null;
	public BDLocationListener locationListener = null;
	GeoPoint geoPoint;
	private TitleBarView titleBar;
	int searchIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = MerchantMapActivity.this;
		setContentView(R.layout.tw_merchant_activity_map);
		adapter = new MerchantMapAdapter(context, locations, handler);
		search = new MKSearch();
		initViews();
		initMap();
		setIsCloseView(true);
	}

	private void initViews() {
		mapView = (MapView) findViewById(R.id.tw_mapview);
		listView = (CustomListView) findViewById(R.id.tw_listview);
		titleBar = (TitleBarView) findViewById(R.id.tw_title_layout);
		titleBar.setBtnLeft(R.drawable.tw_header_arrow_back);
		titleBar.setTitleText("位置");
		titleBar.setBtnLeftOnclickListener(new MapBackClickListener(this));
		titleBar.setTopRightText("完成");
		titleBar.setTopRightTextOnclickListener(new MapConfirmClickListener(
				this));
		listView.setAdapter(adapter);
	}

	private void initMap() {
		app = (WkApplication) getApplication();
		// The manager is kept on the application, so it is built and initialised only when no
		// other screen has done so yet.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(context);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		search.init(app.mBMapManager, new MapPoiSearchListener(this));
		mapView.getController().setZoom(15);
		mapView.getController().enableClick(true);
		overlay = new PoiOverlay(MerchantMapActivity.this,
				getResources().getDrawable(R.drawable.tw_poi_icon_focused),
				mapView);
		// Existing overlays are cleared so the POI overlay is the first one on the map.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(overlay);
		myLocationOverlay = new MyLocationOverlay(mapView);
		initLocationOverlay();
		startLocation();
	}

	/**
	 * Adds a second POI overlay with the unfocused icon, then restarts location updates.
	 */
	final void addOverlay() {
		overlay = new PoiOverlay(MerchantMapActivity.this,
				getResources().getDrawable(R.drawable.tw_poi_icon),
				mapView);
		mapView.getOverlays().add(overlay);
		startLocation();
	}

	private void startLocation() {
		// Stops the previous client so that only one location client is ever running.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(this);
		locationListener = new MapLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setPoiExtraInfo(true); // 设置是否需要POI信息
		option.setProdName("定位GPS"); // 设置产品名称
		option.setOpenGps(true);
		// Asks for at most 3 POIs within 1500 around the fix, with results in Baidu bd09ll
		// coordinates, GPS on and the location cache disabled.
		option.setPoiDistance(1500);
		option.disableCache(true); // 禁用缓存定位
		option.setCoorType("bd09ll"); // 设置返回百度经纬度坐标系，这里为百度经纬度坐标系
		option.setPoiNumber(3); // 设置周边POI最大个数
		option.setPriority(2); // 网络优先
		locationClient.setLocOption(option);
		locationClient.start();
		LocationData locationData = new LocationData();
		// The my-location marker starts with empty data and is added only while nothing has been
		// selected yet. refresh redraws the map either way.
		if (selectedLocation == null) {
			myLocationOverlay.setData(locationData);
			mapView.getOverlays().add(myLocationOverlay);
		}
		mapView.refresh();
	}

	private void initLocationOverlay() {
		myLocationOverlay = new MyLocationOverlay(mapView);
		mapView.setOnTouchListener(new MapTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		locationClient.stop();
		mapView.destroy();
		// Nulling the view lets the null checks in onPause and onResume skip a destroyed map.
		mapView = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		if (app.mBMapManager != null) {
			app.mBMapManager.stop();
		}
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		if (app.mBMapManager != null) {
			app.mBMapManager.start();
		}
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

}
