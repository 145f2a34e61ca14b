/*
 * Shows one merchant's details and its position on a Baidu map, with chat and follow buttons.
 * onCreate reads the merchant id and binds the views, creating the application-wide BMapManager if
 * none exists yet. Each onResume starts loadMerchantTask on a new thread. handleMerchantResponse
 * stores merchantInfo and posts message 25 to handler, or posts 28 with an error text.
 * showMerchantInfo and initMap both read merchantInfo, so they need a successful load first;
 * initMap sets up the overlays, starts location tracking and pins a merchant card on the map.
 */
package com.talridex.merchant;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.entity.WkReturnMerchantBasicInfoData.MerchantBasicInfo;
import com.talridex.service.ReConnectService;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.PreferenceHelper;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.DateUtils;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

public class MerchantDetailBmapActivity extends Activity implements OnClickListener {
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	
	private TitleBarView titleBar;
	private ImageView logoView;
	private TextView nameView;
	private TextView fansCountView;
	private TextView browseCountView;
	private TextView productTypeView;
	private LinearLayout chatLayout;
	private LinearLayout followLayout;
	private ImageView chatIcon;
	private TextView chatText;
	private ImageView followIcon;
	private TextView followText;
	private TextView addressView;
	private DisplayImageOptions imageOptions;
	
	int merchantId;
	/**
	 * Set to 2 on every resume before the reload, then to 1 (not followed) or 0 (followed) by
	 * updateFollowButton.
	 */
	int followStatus;
	
	WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();

	WkApplication app;
	MapView mapView;

	private LocationClient locationClient = null;
	private BDLocationListener locationListener = null;
	MyLocationOverlay myLocationOverlay;
	/**
	 * Copied from the loaded merchant in showMerchantInfo, in plain degrees rather than the
	 * microdegrees GeoPoint uses.
	 */
	double longitude;// 经度
	double latitude;// 纬度
	// 标记在地图上覆盖层对象
	public ItemizedOverlay<OverlayItem> merchantOverlay;
	

	boolean isFirstLoad = true;
	GeoPoint merchantGeoPoint;

	/**
	 * Network time in milliseconds of the last accepted follow click; 0 means no click yet, so the
	 * first click always passes the 3-second check.
	 */
	private long lastFollowClickTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_detail_bmap);
		prefsEditor = PreferenceHelper.getEditor(this);
		prefs = PreferenceHelper.getPreferences(this);
		// A missing extra and an explicit 0 give the same result: merchantId keeps its default of
		// 0.
		if(this.getIntent().getIntExtra("merchantId",0)!=0){
			merchantId = this.getIntent().getIntExtra("merchantId",0);
		}
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// app is assigned in initViews during onCreate, so it is set by the time any pause or
		// resume runs.
		if (app.mBMapManager != null) {
			app.mBMapManager.stop();
		}
		if (mapView != null) {
			mapView.onPause();
		}
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, coming back to the activity always refetches the
		// merchant and redraws the follow state.
		followStatus = 2;
		new Thread(loadMerchantTask).start();
		if (app.mBMapManager != null) {
			app.mBMapManager.start();
		}
		if (mapView != null) {
			mapView.onResume();
		}
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// 定位只在商户信息加载后才启动
		if (locationClient != null) {
			locationClient.stop();
		}
		// mapView is set in initViews, so it is non-null here; nulling it afterwards makes the
		// null checks in onPause and onResume skip the map.
		mapView.destroy();
		mapView = null;
		super.onDestroy();
	}

	private void initViews() {
		logoView = (ImageView) findViewById(R.id.iv_merchant_logo);
		// The logo is a square one fifth of the first value from getScreenSize, for example 1080 /
		// 5 = 216 pixels per side.
		int imgLogoSize = (CommonUtils.getScreenSize(this)[0])/5;
		LayoutParams logoParams = new LayoutParams(imgLogoSize,imgLogoSize);
		logoView.setLayoutParams(logoParams);
		nameView = (TextView) findViewById(R.id.tv_merchant_name);
		fansCountView = (TextView) findViewById(R.id.tv_fans_count);
		browseCountView = (TextView) findViewById(R.id.tv_browse_count);
		productTypeView = (TextView) findViewById(R.id.tv_product_type);
		chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
		followLayout = (LinearLayout) findViewById(R.id.ll_follow);
		chatIcon = (ImageView) findViewById(R.id.iv_chat);
		chatText = (TextView) findViewById(R.id.tv_chat);
		followText = (TextView) findViewById(R.id.tv_follow);
		followIcon = (ImageView) findViewById(R.id.iv_follow);
		findViewById(R.id.ll_chat).setOnClickListener(this);
		findViewById(R.id.ll_follow).setOnClickListener(this);
		addressView = (TextView) findViewById(R.id.tv_merchant_address);
		titleBar = (TitleBarView) findViewById(R.id.merchant_detail_titlebar);
		titleBar.setBtnLeft(R.drawable.btn_title_back);
		titleBar.setTitleText("商户地理位置");
		titleBar.setBtnLeftOnclickListener(new TitleBackClickListener(this));
		mapView = (MapView) findViewById(R.id.bmapsView);
		// 初始化百度地图
		app = (WkApplication) this.getApplication();
		// The manager lives on the application object, so it is created and initialised with the
		// key only once and later instances of this activity reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
	}

	/**
	 * Needs merchantInfo to be loaded, since addMerchantCard reads its logo, name and coordinates.
	 */
	final void initMap() {

		mapView.setTraffic(true);
		mapView.getController().setZoom(15);

		mapView.getController().enableClick(true);
		Drawable marker = getResources().getDrawable(R.drawable.place_label);
		merchantOverlay = new MerchantOverlay(this, marker, mapView);
		// Clearing first leaves the merchant overlay as the only overlay; initLocation then adds
		// the location overlay after it.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(merchantOverlay);

		// Must be created before initLocation, which sets its data and adds it to the map.
		myLocationOverlay = new MyLocationOverlay(mapView);
		initLocation();
		addMerchantCard();
	}

	private void addMerchantCard() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View temp = inflater.inflate(R.layout.v2_bmap_merchant_card, null);
		ImageView logoImage = (ImageView) temp.findViewById(R.id.iv_merchant_image);
		TextView nameText = (TextView) temp.findViewById(R.id.tv_merchant_name);
		if (StringUtil.isNetworkUrl(merchantInfo.getLogo())){
			imageOptions = ImageOptionsUtil.getOptions(false, true);
			imageLoader.displayImage(merchantInfo.getLogo(), logoImage, imageOptions);
		}else{
			imageOptions = ImageOptionsUtil.getOptions(false, true);
			imageLoader.displayImage("file://"+merchantInfo.getLogo(), logoImage, imageOptions);
		}
		nameText.setText(merchantInfo.getMerchantName()+"");
		
		// GeoPoint takes integer microdegrees with latitude first: a latitude of 39.915 becomes
		// 39915000. The cast drops any digits beyond six decimal places.
		GeoPoint location = new GeoPoint((int) (merchantInfo.getLatitude() * 1E6),
				(int) (merchantInfo.getLongitude() * 1E6));
		// Anchoring at the merchant's point with bottom-center gravity places the card just above
		// the point.
		MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, location, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(temp, params);
	}

	// 初始化定位
	private void initLocation() {
		locationClient = new LocationClient(this);
		locationListener = new MapLocationListener(this);
		locationClient.registerLocationListener(locationListener);

		// The request asks for address details, GPS, no cached fix, Baidu bd09ll coordinates and
		// at most 3 POIs within 1500 of the position.
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setPoiExtraInfo(true);
		option.setProdName("定位GPS");// 设置产品线名称
		option.setOpenGps(true); // 打开gps
		option.setPoiDistance(1500);
		option.disableCache(true); // 禁止启用缓存定位
		option.setCoorType("bd09ll"); // 将坐标设置为百度经纬度
		option.setPoiNumber(3); // 最多返回POI个数
		option.setPriority(2); // 设置定位优先级
		locationClient.setLocOption(option);
		locationClient.start();
		// 定位图层初始化
		LocationData locData = new LocationData();
		myLocationOverlay.setData(locData);
		mapView.getOverlays().add(myLocationOverlay);
		mapView.refresh();
	}

	/**
	 * 监听返回按钮
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Fills the header views from a loaded merchant and stores its coordinates; appending "" turns
	 * the numeric counts into text.
	 */
	private void showMerchantInfo(MerchantBasicInfo merchantBasicInfo) {
		nameView.setText(merchantBasicInfo.getMerchantName() + "");
		fansCountView.setText(merchantBasicInfo.getFansCount() + "");
		browseCountView.setText(merchantBasicInfo.getBrowseCount() + "");
		productTypeView.setText(merchantBasicInfo.getProductTypeName()+"");
		// 显示logo
		if (StringUtil.isNetworkUrl(merchantBasicInfo.getLogo())) {
			// Network logos reuse any existing imageOptions, including those set by
			// addMerchantCard. Local logos always get fresh options with the second flag false.
			if (imageOptions == null) {
				imageOptions = ImageOptionsUtil.getOptionsWithDefault(true, true, R.drawable.v2_merchant_logo);
			}
			imageLoader.getInstance().displayImage(merchantBasicInfo.getLogo(), logoView, imageOptions);
		} else {
			imageOptions = ImageOptionsUtil.getOptionsWithDefault(true, false, R.drawable.v2_merchant_logo);
			imageLoader.getInstance().displayImage("file://" + merchantBasicInfo.getLogo(), logoView, imageOptions);
		}
		longitude = merchantBasicInfo.getLongitude();
		latitude = merchantBasicInfo.getLatitude();
		addressView.setText(merchantBasicInfo.getAddress());
		updateFollowButton(merchantBasicInfo);
	}
	
	/**
	 * A status code of 1 is success. Any other code sends message 28 with the error code as a
	 * string, and a null result sends 28 with an empty string.
	 */
	private void handleMerchantResponse(WkReturnMerchantBasicInfoData result) {
		if(result != null){
			int resultCode = WkApi.getStatusCode(result.getStatusInfo());
			if(resultCode == 1){
				merchantInfo = result.getMerchantBasicInfo();
				handler.sendEmptyMessage(25);
			}else{
				Message msgErrorCode = new Message();
				msgErrorCode.obj = result.getStatusInfo().getErrorCode() + "";
				msgErrorCode.what = 28;
				handler.sendMessage(msgErrorCode);
			}
			
		}else{
			Message msgNoResult = new Message();
			msgNoResult.obj = "";
			msgNoResult.what = 28;
			handler.sendMessage(msgNoResult);
		}
	}
	
	/**
	 * Both objects are created during field initialisation with a reference to this activity.
	 */
	Handler handler = new MerchantMapHandler(this);
	
	Runnable loadMerchantTask = new LoadMerchantTask(this);

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//点击聊天
		case R.id.ll_chat:
			// Chat needs a loaded merchant with a positive user id; the chat address is built from
			// that id.
			if(merchantInfo != null && merchantInfo.getUserId() >0){
				String compereJid = StringUtil.buildJid(this, merchantInfo.getUserId()+"");
				ScreenManager.getInstance().startChatActivity(this, merchantInfo.getUserId(),compereJid , merchantInfo.getMerchantName(), 3,1);
			}else{
				DialogUtil.showToast(this, "信息不全，请退出后重新进入");
			}
			break;
		//点击关注，或取消关注
		case R.id.ll_follow:
			// Clicks within 3000 ms of the last accepted one are dropped. For example, a click at
			// 10000 followed by one at 12500 differs by 2500, so the second is ignored.
			long nowTime = DateUtils.getNetTime(this).getTime();
			// 先简单防止短时间重复点击
			if (lastFollowClickTime != 0 && nowTime - lastFollowClickTime < 3000) {
				return;
			}
			// The time is recorded before the network check, so a click made when the network type
			// is not 3 still blocks clicks for the next 3 seconds.
			lastFollowClickTime = nowTime;
			if(ReConnectService.getNetworkInfo(this).getType()== 3){
				Thread followThread = new Thread(followTask);
				followThread.start();
			}
			break;
		}
	}
	
	/**
	 * isFollow 0 means not followed: the follow button turns red and followStatus becomes 1. Any
	 * other value shows "已关注", a red chat button and followStatus 0.
	 */
	private void updateFollowButton(MerchantBasicInfo merchantBasicInfo) {
		if(merchantBasicInfo.getIsFollow() == 0){//未关注
			followStatus = 1;
			followLayout.setBackgroundResource(R.drawable.rouned_bg_red);
			followIcon.setImageResource(R.drawable.icon_follow_white);
			followText.setText("关注");
			followText.setTextAppearance(this, R.style.small_text_white);
			chatLayout.setBackgroundResource(R.drawable.rouned_bg_gray);
			chatIcon.setImageResource(R.drawable.icon_chat_blue);
			chatText.setText("对话");
			chatText.setTextAppearance(this, R.style.small_text_blue);
		}else{//已关注
			followStatus = 0;
			followLayout.setBackgroundResource(R.drawable.rouned_bg_gray);
			followIcon.setImageResource(R.drawable.icon_follow_blue);
			followText.setText("已关注");
			followText.setTextAppearance(this, R.style.small_text_blue);
			chatLayout.setBackgroundResource(R.drawable.rouned_bg_red);
			chatIcon.setImageResource(R.drawable.icon_chat_white);
			chatText.setText("对话");
			chatText.setTextAppearance(this, R.style.small_text_white);
		}
	
	}
	
	//关注，取消关注工作
	Runnable followTask = new FollowMerchantTask(this);

}
