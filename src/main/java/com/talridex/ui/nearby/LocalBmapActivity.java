/*
 * Shows one place on a Baidu map, taken from the intent extras longitude, latitude, imgUrl, name
 * and address. onCreate rejects missing coordinates, then initViews sets up the title bar and
 * address text and makes sure the application-wide BMapManager exists before initMap adds the
 * overlays, the location overlay and an inflated image-and-name marker at that point. The shared
 * manager and the MapView are started and paused together in onResume and onPause, and onDestroy
 * stops the location client and destroys the map. Tapping the address recentres the map on the
 * stored point.
 */
package com.talridex.ui.nearby;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

public class LocalBmapActivity extends Activity implements View.OnClickListener {

	private Context context;
	public ItemizedOverlay<OverlayItem> overlay;

	private MapView mapView;
	/**
	 * center is set in startLocation and read by onClick; it stays null until the map is
	 * initialised.
	 */
	private GeoPoint center;

	private MyLocationOverlay locationOverlay;

	private WkApplication app;

	private TitleBarView titleBar;

	private TextView addressView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;


	private LocationClient locationClient = null;
	private BDLocationListener locationListener = null;

	private Handler handler = new LocalBmapHandler(this);

	private String imgUrl, name, address;
	private double longitude, latitude;// 经度,纬度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.activity_local_bmap);

		longitude = getIntent().getDoubleExtra("longitude", 0);
		latitude = getIntent().getDoubleExtra("latitude", 0);
		// Both extras default to 0 when absent, so an exact 0 in either is taken as missing and
		// the screen closes before any view is set up.
		if (longitude == 0 || latitude == 0) {
			DialogUtil.showToast(context, "地理位置参数有误...");
			finish();
			return;
		}
		imgUrl = getIntent().getStringExtra("imgUrl");
		name = getIntent().getStringExtra("name");
		address = getIntent().getStringExtra("address");
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (app.mBMapManager != null) {
			app.mBMapManager.stop();
		}
		if (mapView != null) {
			mapView.onPause();
		}
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (app.mBMapManager != null) {
			app.mBMapManager.start();
		}
		if (mapView != null) {
			mapView.onResume();
		}

		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before the map is destroyed, and mapView is nulled so
		// later null checks skip it.
		if (locationClient != null) {
			locationClient.stop();
		}
		if (mapView != null) {
			mapView.destroy();
			mapView = null;
		}
		super.onDestroy();
	}

	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setBtnLeft(R.drawable.nav_back);
		titleBar.setTitleText(StringUtil.isEmpty(name) ? "地理位置" : name);
		titleBar.setBtnLeftOnclickListener(new LocalBmapBackClickListener(this));

		mapView = (MapView) findViewById(R.id.bmapView);

		addressView = (TextView) findViewById(R.id.address);
		addressView.setText(address);
		addressView.setOnClickListener(this);

		app = (WkApplication) this.getApplication();
		// The manager is kept on the application and created only when none exists yet, so later
		// map screens reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}

		initMap();
	}

	/**
	 * 初始化地图控件,并显示商家图标
	 */
	private void initMap() {
		mapView.getController().setZoom(15);// 设置地图缩放级别
		mapView.getController().enableClick(true);// 地图启用点击事件

        overlay = new LocalBmapOverlay(this,
                getResources().getDrawable(R.drawable.bmap_icon_56), mapView);

		// Clearing first leaves only this screen's overlays: the marker overlay here and the
		// location overlay added in startLocation.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(overlay);

		// It is built before startLocation because that method adds it to the map and sets its
		// data.
		locationOverlay = new MyLocationOverlay(mapView);


		startLocation();

        addMarker();
	}
	
	private void addMarker() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View marker  = inflater.inflate(R.layout.layout_local_bmap_marker, null);
        ImageView imgView = (ImageView) marker.findViewById(R.id.img);
        TextView nameView = (TextView) marker.findViewById(R.id.name_desc);
        if (StringUtil.isNetUrl(imgUrl)) {
            displayOptions = ImageOptionsUtil.getDisplayOptions(true, true, 6);
            imageLoader.displayImage(imgUrl, imgView, displayOptions);
        } else {
            displayOptions = ImageOptionsUtil.getDisplayOptions(true, true, 6);
            imageLoader.displayImage("file://"+imgUrl, imgView, displayOptions);
        }
        nameView.setText(name);

        // GeoPoint takes integer microdegrees: latitude 39.915 becomes 39915000, with the cast
        // dropping any digits past the sixth decimal.
        GeoPoint point = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
        // BOTTOM_CENTER with zero offsets puts the centre of the marker's bottom edge exactly on
        // the point.
        MapView.LayoutParams layoutParam = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, 0, 0, MapView.LayoutParams.BOTTOM_CENTER);
        mapView.addView(marker, layoutParam);
        mapView.refresh();
	}

	/**
	 * 启动定位服务
	 */
	private void startLocation() {
		locationClient = new LocationClient(this);
		locationListener = new LocalBmapLocationListener(this);
		locationClient.registerLocationListener(locationListener);

		// 设置定位参数
		LocationClientOption locOption = new LocationClientOption();
		locOption.setAddrType("all");// 返回的定位结果包含地址信息
		locOption.setPoiExtraInfo(true);
		locOption.setProdName("定位GPS");
		locOption.setOpenGps(true);// 打开gps
		locOption.setPoiDistance(1500);
		locOption.disableCache(true);// 禁止启用缓存定位
		locOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度

		locOption.setPoiNumber(3);// 最多返回POI个数
		locOption.setPriority(2);
		locationClient.setLocOption(locOption);// 将定位参数传入定位器
		locationClient.start();// 启动定位服务


		mapView.getOverlays().add(locationOverlay);
		// Here the location overlay is given the intent's coordinates, the same place the marker
		// shows.
		LocationData locationData = new LocationData();
		locationData.latitude = latitude;
		locationData.longitude = longitude;
		locationData.direction = 2.0f;// 设置定位朝向
		locationOverlay.setData(locationData);

		if (mapView != null) {
			mapView.refresh();// 刷新地图上的图标
			// center uses the same microdegree conversion as the marker, so the first animation
			// and later taps go to the marker's point.
			center = new GeoPoint((int) (locationData.latitude * 1e6), (int) (locationData.longitude * 1e6));
			mapView.getController().animateTo(center);// 将地图中心移动到该位置
		}

		mapView.refresh();// 刷新地图上的图标
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.address:
			// Before startLocation has run, center is null and a tap does nothing.
			if (center != null) {
				mapView.getController().animateTo(center);
			}
			break;
		}
	}
}
