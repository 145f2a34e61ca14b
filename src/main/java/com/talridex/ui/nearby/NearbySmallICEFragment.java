/*
 * Does the same job as NearbyFragment in a reduced form. Once isNearby is on, initMap sets up the
 * map, marker overlay, pattern dialog and location client, then starts locating. Listeners,
 * loaders and NearbySmallICEHandler work on its package-private fields from both the UI thread and
 * background threads. Unlike the full fragment, it draws every fetched user as clusters with no
 * gender or friend filter. Its onDestroy also drops the kept views, so the next view is built from
 * scratch.
 */
package com.talridex.ui.nearby;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.WkReturnNearListData.WkNearListData;
import com.talridex.tool.ClusterManager;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.MainTabController;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.NearListPopupWindow;
import com.talridex.widget.PatternDialogController;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近页面（API 14 以下的精简版）
 * 定位、上传位置、拉取附近的人并以聚合标记显示
 */
public class NearbySmallICEFragment extends Fragment {

	/**
	 * One instance is shared, and its fields outlive individual views unless onDestroy clears
	 * them.
	 */
	private static NearbySmallICEFragment instance;

	Context context;
	/**
	 * Recreated in every onCreateView; background tasks post their results here.
	 */
	Handler handler;
	ProgressDialog progressDialog;

	View rootView;
	MapView mapView;
	MyLocationOverlay locationOverlay;
	NearbySmallICEMarkerOverlay markerOverlay;
	ClusterManager clusterHelper;
	/**
	 * Null until initMap runs; locateMe and onDestroy both check for that.
	 */
	LocationClient locationClient;

	GeoPoint myPoint;
	// The location and touch listeners store latitude in the fields named longitude and
	// longitude in those named latitude.
	double longitude;
	double latitude;
	double lastLongitude;
	double lastLatitude;

	/**
	 * The NearbySmallICEDataLoader built in initMap.
	 */
	Runnable fetchNearListTask;
	/**
	 * Written by NearbySmallICEDataLoader on a background thread and read by refreshMarkers.
	 */
	List<WkNearListData> nearList = new ArrayList<WkNearListData>();
	/**
	 * A fresh copy of nearList on each refresh, passed to the cluster helper in the same order as
	 * the items.
	 */
	List<WkNearListData> visibleUsers = new ArrayList<WkNearListData>();

	/**
	 * Removed from the map at the start of every marker rebuild.
	 */
	View overlayView;
	MapView.LayoutParams layoutParams;
	/** 弹出头像的边长（像素） */
	int itemWidth;
	View controlLayout;
	NearListPopupWindow popupDialog;
	PatternDialogController patternDialog;
	/**
	 * Created in initMap, so showFilterPopup does nothing before then.
	 */
	Dialog patternView;

	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;

	TitleBarView titleBar;
	View tipLayout;
	TextView tipText;
	View filterButton;
	View locateButton;
	View clearButton;

	/**
	 * Registered once in onActivityCreated and unregistered in onDestroy.
	 */
	private NearbySmallICEGreetReceiver greetReceiver;

	public static NearbySmallICEFragment getInstance() {
		if (instance == null) {
			instance = new NearbySmallICEFragment();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		handler = new NearbySmallICEHandler(this);
		MainTabController.getInstance().updateBottomBarVisibility();
		// After onDestroy has cleared rootView, this branch is skipped and the layout is inflated
		// again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			if (WkApplication.isNearby != 1) {
				tipLayout.setVisibility(View.VISIBLE);
				if (mapView != null) {
					mapView.setVisibility(View.GONE);
				}
			}
			return rootView;
		}
		rootView = inflater.inflate(R.layout.fragment_nearby_ice, container, false);
		// Converted from 48 dp to pixels once, for the current screen density.
		itemWidth = CommonUtils.dpToPx(context, 48);

		titleBar = (TitleBarView) rootView.findViewById(R.id.ice_titlebar);
		titleBar.setTitleText("附近");
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setBtnLeftOnclickListener(new NearbySmallICEBackClickListener(this));
		// Unlike the full fragment, this one wires the title bar's right button.
		titleBar.setBtnRightOnclickListener(new NearbySmallICEReloadClickListener(this));

		tipLayout = rootView.findViewById(R.id.ice_tip_layout);
		rootView.findViewById(R.id.ice_open).setOnClickListener(new NearbySmallICEOpenClickListener(this));
		tipText = (TextView) rootView.findViewById(R.id.ice_greet_tip);
		controlLayout = rootView.findViewById(R.id.ice_control_layout);
		filterButton = rootView.findViewById(R.id.ice_filter);
		filterButton.setOnClickListener(new NearbySmallICEFilterClickListener(this));
		locateButton = rootView.findViewById(R.id.ice_locate);
		locateButton.setOnClickListener(new NearbySmallICELocateClickListener(this));
		clearButton = rootView.findViewById(R.id.ice_clear);
		clearButton.setOnClickListener(new NearbySmallICEClearClickListener(this));

		if (WkApplication.isNearby == 1) {
			tipLayout.setVisibility(View.GONE);
			initMap();
		} else {
			tipLayout.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The null check stops a second registration for the same instance.
		if (greetReceiver == null) {
			greetReceiver = new NearbySmallICEGreetReceiver(this);
			context.registerReceiver(greetReceiver, new IntentFilter("GreetActivity.Receiver"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
		// Starts NearbySmallICEUnreadLoader on a new thread on every resume.
		loadUnreadCount();
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (greetReceiver != null) {
			context.unregisterReceiver(greetReceiver);
			greetReceiver = null;
		}
		if (locationClient != null) {
			locationClient.stop();
		}
		// Clearing the views makes the shared instance's next onCreateView inflate and set up the
		// map again instead of reusing the old one.
		rootView = null;
		mapView = null;
		super.onDestroy();
	}

	void initMap() {
		WkApplication app = (WkApplication) context.getApplicationContext();
		// The map manager is shared through the application and created only once.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(app);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		mapView = (MapView) rootView.findViewById(R.id.ice_mapview);
		mapView.setVisibility(View.VISIBLE);
		// Starts at zoom 14; here markers are clustered at every zoom level.
		mapView.getController().setZoom(14);
		mapView.getController().enableClick(true);
		locationOverlay = new MyLocationOverlay(mapView);
		mapView.getOverlays().add(locationOverlay);
		markerOverlay = new NearbySmallICEMarkerOverlay(this,
				getResources().getDrawable(R.drawable.similar_member_men), mapView);
		mapView.getOverlays().add(markerOverlay);
		// Uses the same arguments as the full fragment's cluster helper.
		clusterHelper = new ClusterManager(context, mapView, 1, false, 30, 2000);
		mapView.setOnTouchListener(new NearbySmallICEMapTouchListener(this));
		fetchNearListTask = new NearbySmallICEDataLoader(this);

		patternDialog = new PatternDialogController(context);
		patternView = patternDialog.createDialog();
		// No pattern listener is set, so this dialog can only be shown and closed.
		patternDialog.confirmButton.setOnClickListener(new NearbySmallICEFilterCloseListener(this));

		// All three title-bar buttons are shown, the reload button included.
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		filterButton.setVisibility(View.VISIBLE);
		locateButton.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.VISIBLE);

		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.disableCache(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new NearbySmallICELocationListener(this));
		// The first fix always starts a list fetch, whose reply closes this dialog.
		progressDialog = DialogUtil.showProgressDialog(context, progressDialog, "正在定位...");
		locateMe();
	}

	void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsUtil.getOptions(true, true);
	}

	/**
	 * 定位自己的位置
	 */
	void locateMe() {
		// Does nothing until initMap has created the client.
		if (locationClient == null) {
			return;
		}
		locationClient.start();
	}

	/**
	 * 删除服务器上的位置并关闭附近
	 */
	void clearNearbyLocation() {
		progressDialog = DialogUtil.showProgressDialog(context, progressDialog, "正在清除位置...");
		// Deletion runs off the UI thread, and NearbySmallICEDeleteTask reports back with message
		// 1.
		new Thread(new NearbySmallICEDeleteTask(this)).start();
		// The next fix after nearby is opened again then fetches and uploads anew.
		longitude = 0;
	}

	void loadUnreadCount() {
		// Every call starts a new thread.
		new Thread(new NearbySmallICEUnreadLoader(this)).start();
	}

	void showFilterPopup() {
		// Ignored before initMap has created the dialog; the label is refreshed before each show.
		if (patternView != null) {
			patternDialog.refreshLabel();
			patternView.show();
		}
	}

	/**
	 * 用附近列表重建聚合标记
	 */
	void refreshMarkers() {
		if (mapView == null) {
			return;
		}
		if (overlayView != null) {
			mapView.removeView(overlayView);
		}
		// A copy, so the list given to the cluster helper is not the same object as nearList.
		visibleUsers = new ArrayList<WkNearListData>(nearList);
		List<OverlayItem> items = new ArrayList<OverlayItem>();
		for (WkNearListData user : visibleUsers) {
			// Example: a latitude of 39.9 becomes 39900000 microdegrees.
			GeoPoint point = new GeoPoint((int) (user.getLatitude() * 1e6),
					(int) (user.getLongitude() * 1e6));
			// The title is the raw gender number, such as "1" or "2".
			OverlayItem item = new OverlayItem(point, String.valueOf(user.getGender()),
					user.getNickname());
			// Gender 1 gets the men marker; every other value, 0 included, gets the women marker.
			item.setMarker(getResources().getDrawable(user.getGender() == 1
					? R.drawable.similar_member_men : R.drawable.similar_member_woman));
			items.add(item);
		}
		markerOverlay.removeAll();
		// Every user is clustered, and items and visibleUsers keep the same order.
		markerOverlay.addItem(clusterHelper.buildClusters(items, visibleUsers));
		// Redraws the map with the new markers.
		mapView.refresh();
	}
}
