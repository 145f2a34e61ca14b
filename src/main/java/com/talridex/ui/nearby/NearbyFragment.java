/*
 * Drives the nearby map tab. Once the global isNearby flag is on, initMap builds the map,
 * overlays, filter dialog and location client, then starts locating. Location and map listeners,
 * loader tasks and NearbyMessageHandler all call back into this fragment through its
 * package-private fields, so those fields are state shared between the UI thread and background
 * threads. A fetched list passes through handleNearListResponse into nearList. refreshMarkers then
 * turns it into markers, filtered by gender and friendship, and draws them as single points or as
 * clusters depending on the zoom level.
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
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnNearListData;
import com.talridex.entity.WkReturnNearListData.WkNearListData;
import com.talridex.entity.WkSubmitNearListInfo;
import com.talridex.entity.WkSubmitMyFriendsInfo;
import com.talridex.tool.ClusterManager;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.MainTabController;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.NearListPopupWindow;
import com.talridex.widget.PatternDialogController;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近（地图）页面
 * 开启附近后定位、上传自己的位置、拉取附近的人并在地图上按单点或聚合显示
 */
public class NearbyFragment extends Fragment {

	/**
	 * One fragment serves the whole process, so its fields, rootView included, survive view
	 * recreation.
	 */
	private static NearbyFragment instance;

	/** 附近列表每次请求的范围（米）与条数 */
	private static final int NEAR_DISTANCE = 5000;
	private static final int NEAR_PAGE_SIZE = 200;

	Context context;
	/**
	 * Recreated in every onCreateView; background tasks post their results here.
	 */
	Handler handler;
	/**
	 * Passed to DialogUtil and reassigned from its result each time, so this one field always
	 * holds the current dialog.
	 */
	ProgressDialog progressDialog;

	View rootView;
	MapView mapView;
	MyLocationOverlay locationOverlay;
	NearbyOverlay overlay;
	ClusterManager clusterHelper;
	/**
	 * Null until initMap runs; locateMyPosition and onDestroy both check for that.
	 */
	LocationClient locationClient;
	BMapManager mapManager;

	/** 全部附近用户的覆盖物，与 nearList 顺序一致 */
	ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	/** 服务器返回的附近用户 */
	List<WkNearListData> nearList = new ArrayList<WkNearListData>();
	/** 经过筛选后显示在地图上的用户，与 filterVisibleItems 返回的覆盖物顺序一致 */
	List visibleList = new ArrayList<WkNearListData>();

	/** 0 单点显示，1 聚合显示 */
	int displayType;
	/** 缩放级别不低于此值时单点显示，否则聚合 */
	int zoomThreshold = 15;

	/**
	 * loadNearList starts no list fetch while this is null.
	 */
	GeoPoint myPoint;
	// NearbyLocationListener and NearbyMapTouchListener store latitude in the fields named
	// longitude and longitude in those named latitude; buildNearListJson follows that crossing.
	double longitude;
	double latitude;
	double lastLongitude;
	double lastLatitude;

	/**
	 * Built once in initMap as a NearbyDataLoader, then started on a new thread each time
	 * loadNearList runs.
	 */
	Runnable mapRunnable;
	/**
	 * Removed from the map at the start of every marker rebuild.
	 */
	View bubbleView;
	MapView.LayoutParams layoutParams;
	View listLayout;
	NearListPopupWindow popupDialog;
	TitleBarView titleBar;

	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;

	/** 性别筛选：0 全部，1 男，2 女 */
	int genderFilter = 0;
	/** 好友筛选：0 非好友，1 好友，2 全部 */
	int friendFilter = 2;
	/**
	 * Created by initFilterDialog; NearbyClearClickListener resets it.
	 */
	PatternDialogController filterDialog;
	/**
	 * The dialog created from filterDialog; showPopup builds both again while this is null.
	 */
	Dialog filterView;

	View filterButton;
	View locationButton;
	View clearButton;
	View tipLayout;
	TextView tipText;

	/**
	 * Registered once in onActivityCreated and unregistered in onDestroy.
	 */
	private GreetReceiver greetReceiver;

	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static NearbyFragment getInstance() {
		if (instance == null) {
			instance = new NearbyFragment();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// A new handler is bound to this fragment on every view creation.
		handler = new NearbyMessageHandler(this);
		MainTabController.getInstance().updateBottomBarVisibility();

		// The inflated view is kept across view recreation, so it is detached from its old parent.
		if (rootView != null) {
			// Returning the kept view without inflating again keeps the map and its overlays. Only
			// the tip comes back, and only if nearby was turned off in the meantime.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			// 附近已关闭时重新显示开启提示
			if (WkApplication.isNearby != 1) {
				tipLayout.setVisibility(View.VISIBLE);
				if (mapView != null) {
					mapView.setVisibility(View.GONE);
				}
			}
			return rootView;
		}
		rootView = inflater.inflate(R.layout.fragment_nearby, container, false);

		titleBar = (TitleBarView) rootView.findViewById(R.id.nearby_titlebar);
		titleBar.setTitleText("附近");
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBar.setBtnLeftOnclickListener(new NearbyBackClickListener(this));

		tipLayout = rootView.findViewById(R.id.nearby_tip_layout);
		rootView.findViewById(R.id.nearby_open).setOnClickListener(new NearbyOpenClickListener(this));
		tipText = (TextView) rootView.findViewById(R.id.nearby_greet_tip);
		listLayout = rootView.findViewById(R.id.nearby_list_layout);

		filterButton = rootView.findViewById(R.id.nearby_filter);
		filterButton.setOnClickListener(new NearbyFilterClickListener(this));
		locationButton = rootView.findViewById(R.id.nearby_locate);
		locationButton.setOnClickListener(new NearbyLocateClickListener(this));
		clearButton = rootView.findViewById(R.id.nearby_clear);
		clearButton.setOnClickListener(new NearbyClearClickListener(this));

		// 已开启附近则直接进入地图，否则显示开启提示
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
		if (greetReceiver == null) {
			greetReceiver = new GreetReceiver(this);
			// The null check stops a second registration when the same instance gets another
			// onActivityCreated.
			context.registerReceiver(greetReceiver, new IntentFilter("GreetActivity.Receiver"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			// The map view needs the lifecycle calls passed on to it; it stays null until initMap
			// runs.
			mapView.onResume();
		}
		// 刷新打招呼数量
		new Thread(new NearbyGreetCountLoader(this)).start();
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		// An open list popup is closed, so it is not left showing after the fragment pauses.
		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (greetReceiver != null) {
			// The field is cleared so that a later onActivityCreated registers the receiver again.
			context.unregisterReceiver(greetReceiver);
			greetReceiver = null;
		}
		if (locationClient != null) {
			// Stops location updates, but the client object is kept.
			locationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 初始化地图、覆盖物、聚合器和定位，然后开始定位
	 */
	void initMap() {
		WkApplication app = (WkApplication) context.getApplicationContext();
		// The map manager lives on the application and is created and initialised only once per
		// process; later calls reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(app);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		mapManager = app.mBMapManager;

		mapView = (MapView) rootView.findViewById(R.id.nearby_mapview);
		mapView.setVisibility(View.VISIBLE);
		// Zoom 14 is below zoomThreshold 15, so the first marker refresh draws clusters unless the
		// user zooms in first.
		mapView.getController().setZoom(14);
		mapView.getController().enableClick(true);

		locationOverlay = new MyLocationOverlay(mapView);
		mapView.getOverlays().add(locationOverlay);
		// The men drawable is only the overlay's default; refreshMarkers sets a marker on each
		// item.
		overlay = new NearbyOverlay(this,
				getResources().getDrawable(R.drawable.similar_member_men), mapView);
		mapView.getOverlays().add(overlay);
		// 聚合半径按 30 像素展开，距离 2000 米以内的点并入同一个聚合
		clusterHelper = new ClusterManager(context, mapView, 1, false, 30, 2000);

		mapView.regMapViewListener(mapManager, new NearbyMapViewListener(this));
		mapView.setOnTouchListener(new NearbyMapTouchListener(this));
		// Created once here and reused for every list fetch.
		mapRunnable = new NearbyDataLoader(this);

		initFilterDialog();

		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		filterButton.setVisibility(View.VISIBLE);
		locationButton.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.VISIBLE);

		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setProdName("talridex");
		option.disableCache(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new NearbyLocationListener(this));
		// The first fix always starts a list fetch, whose reply closes this dialog.
		progressDialog = DialogUtil.showProgressDialog(context, progressDialog, "正在定位...");
		locateMyPosition();
	}

	private void initFilterDialog() {
		// Builds a fresh controller and dialog each time. The confirm button only closes the
		// dialog, and the pattern listener is bound to this fragment.
		filterDialog = new PatternDialogController(context);
		filterView = filterDialog.createDialog();
		filterDialog.lockPatternView.setOnPatternListener(new NearbyPatternListener(this));
		filterDialog.confirmButton.setOnClickListener(new NearbyFilterCloseListener(this));
		filterDialog.refreshLabel();
	}

	/**
	 * 定位自己的位置
	 */
	void locateMyPosition() {
		// Before initMap has created the client, this call does nothing.
		if (locationClient == null) {
			return;
		}
		locationClient.start();
	}

	/**
	 * 重新请求附近列表和打招呼数量
	 */
	void loadNearList() {
		// A list fetch needs both the loader and a position; the greeting count is fetched either
		// way.
		if (mapRunnable != null && myPoint != null) {
			new Thread(mapRunnable).start();
		}
		new Thread(new NearbyGreetCountLoader(this)).start();
	}

	/**
	 * 显示筛选弹窗
	 */
	void showPopup() {
		// Builds the filter dialog lazily if the map was never set up. The label is refreshed
		// before every show.
		if (filterView == null) {
			initFilterDialog();
		}
		filterDialog.refreshLabel();
		filterView.show();
	}

	/**
	 * 删除服务器上的位置并关闭附近
	 */
	void clearLocations() {
		// The delete request runs on its own thread, so this method returns at once.
		progressDialog = DialogUtil.showProgressDialog(context, progressDialog, "正在清除位置...");
		new Thread(new NearbyDeleteLocationTask(this)).start();
		// The next fix after nearby is opened again then fetches and uploads anew.
		lastLongitude = 0;
	}

	void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// The loader is the shared ImageLoader singleton, and the options come from
		// ImageOptionsUtil with both flags set.
		imageOptions = ImageOptionsUtil.getOptions(true, true);
	}

	String buildNearListJson() {
		// The id is 0 when nobody is logged in, and the request is still built with it.
		int userId = LoginSuccessInfo.getInstance(context).getUserInfoId();
		// latitude holds the longitude and longitude the latitude (see the field comment).
		return new Gson().toJson(new WkSubmitNearListInfo(userId, latitude, longitude,
				NEAR_DISTANCE, 1, NEAR_PAGE_SIZE));
	}

	String buildDeleteJson() {
		int userId = LoginSuccessInfo.getInstance(context).getUserInfoId();
		// The delete request carries only the user info id.
		return new Gson().toJson(new WkSubmitMyFriendsInfo(userId));
	}

	/**
	 * 在后台线程中处理附近列表结果：保存列表、上传自己的位置并通知刷新
	 */
	void handleNearListResponse(WkReturnNearListData data) {
		// Success needs a non-null reply whose status code is 1. A null list becomes an empty one,
		// so refreshMarkers can always iterate nearList.
		if (data != null && WkApi.getStatusCode(data.getStatusInfo()) == 1) {
			List<WkNearListData> list = data.getList();
			nearList = list != null ? list : new ArrayList<WkNearListData>();
			// 已登录用户上传自己的位置，附近的人才能看到
			if (LoginSuccessInfo.getInstance(context).getUserInfoId() != 0
					&& locationOverlay.getMyLocation() != null) {
				// run() is called directly, so the upload finishes on this background thread
				// before message 0 is posted.
				new NearbyLoginLocationUploader(this).run();
			}
			handler.sendEmptyMessage(0);
		} else {
			// Any other message only closes the progress dialog.
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 按附近列表重建覆盖物，并按缩放级别单点或聚合显示
	 */
	void refreshMarkers() {
		// There is nothing to draw before initMap has created the map.
		if (mapView == null) {
			return;
		}
		if (bubbleView != null) {
			// The old bubble is removed, so it does not stay next to markers that are being
			// replaced.
			mapView.removeView(bubbleView);
		}
		// Rebuilt in nearList order, which filterVisibleItems relies on when it pairs items and
		// users by index.
		overlayItems = new ArrayList<OverlayItem>();
		for (WkNearListData user : nearList) {
			// Coordinates become integer microdegrees: a latitude of 39.9 becomes 39900000.
			GeoPoint point = new GeoPoint((int) (user.getLatitude() * 1e6),
					(int) (user.getLongitude() * 1e6));
			// Gender 1 gives the title "2"; any other gender gives "1".
			OverlayItem item = new OverlayItem(point, user.getGender() == 1 ? "2" : "1",
					user.getNickname());
			item.setMarker(getResources().getDrawable(user.getGender() == 1
					? R.drawable.similar_member_men : R.drawable.similar_member_woman));
			overlayItems.add(item);
		}
		// Example: at zoom 15 or above, markers are drawn one by one; at zoom 14 they go through
		// the cluster helper.
		if (mapView.getZoomLevel() >= zoomThreshold) {
			displayType = 0;
			refreshOverlays(filterVisibleItems(overlayItems));
		} else {
			displayType = 1;
			// Java evaluates arguments left to right, so filterVisibleItems replaces visibleList
			// before that field is read as the second argument. The clusters therefore get the
			// freshly filtered users.
			ArrayList<OverlayItem> items = clusterHelper.buildClusters(filterVisibleItems(overlayItems), visibleList);
			refreshOverlays(items);
		}
	}

	/**
	 * 按性别和好友筛选覆盖物；visibleList 同时换成对应的用户，顺序一致
	 */
	ArrayList<OverlayItem> filterVisibleItems(ArrayList<OverlayItem> items) {
		ArrayList<OverlayItem> result = new ArrayList<OverlayItem>();
		List<WkNearListData> users = new ArrayList<WkNearListData>();
		// Items and users are paired by index, and the loop stops at the end of the shorter list.
		for (int i = 0; i < items.size() && i < nearList.size(); i++) {
			WkNearListData user = nearList.get(i);
			// Example: genderFilter 2 with friendFilter 1 skips every user of gender 1 and every
			// non-friend, while genderFilter 0 with friendFilter 2 keeps everyone.
			if (genderFilter != 0 && user.getGender() != genderFilter) {
				continue;
			}
			if (friendFilter == 1 && user.getIsFriend() != 1) {
				continue;
			}
			if (friendFilter == 0 && user.getIsFriend() == 1) {
				continue;
			}
			result.add(items.get(i));
			users.add(user);
		}
		// The field is replaced rather than cleared, so a list handed out earlier keeps its old
		// contents.
		visibleList = users;
		return result;
	}

	/**
	 * 用给定的覆盖物重画图层
	 */
	void refreshOverlays(ArrayList<OverlayItem> items) {
		// The overlay is emptied and filled again as a whole on every call.
		overlay.removeAll();
		overlay.addItem(items);
		// Puts the overlay back if it had been taken off the map.
		if (!mapView.getOverlays().contains(overlay)) {
			mapView.getOverlays().add(overlay);
		}
		// Makes the map redraw with the new items.
		mapView.refresh();
	}
}
