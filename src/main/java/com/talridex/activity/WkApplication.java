/*
 * Application class whose onCreate stores the singleton and initializes the image loader, crash
 * handler and map manager. It holds static state shared across screens. It also keeps a list of
 * activities that exit finishes together, and a cache of face bitmaps filled on demand.
 */
package com.talridex.activity;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.BMapManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talridex.util.xmpp.CrashHandler;
import com.tencent.mm.sdk.openapi.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用入口：保存全局状态，启动图片加载、异常处理和地图管理。
 */
public class WkApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static WkApplication instance;

	/** 0 普通用户，1 商家模式 */
	public static int USER_TYPE = 0;
	/** 商家申请、认证时选择的城市 */
	public static int cityId;
	public static String cityName;
	/** 商家申请、认证时选择的 logo、营业执照、法人证件图片 */
	public static String up_Logo_imagePath;
	public static String up_license_imagePath;
	public static String up_legalPersonImg;
	/** 附近的人：1 已开启 */
	public static int isNearby;
	/** 屏幕宽高，未取得时为 0 */
	public static Integer[] dmValue = new Integer[] { 0, 0 };
	/** 正在上传的图片 */
	public static List<String> drr = new ArrayList<String>();
	/** 处理数据的线程池 */
	public static ExecutorService executorForDealData = Executors.newFixedThreadPool(3);
	/** 微信登录的回复 */
	public static BaseResp resp;
	/** 正在用第三方账号登录 */
	public static boolean IF_LOGIN_OTHER_APP = false;

	/** 表情图片缓存，键为 表情名_宽度 */
	private static Map<String, Bitmap> faces = new HashMap<String, Bitmap>();

	public BMapManager mBMapManager;

	/**
	 * Activities stay referenced here until exit runs, even if they finished on their own.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	/** 是否后台下载升级包：起初是；下载结束后为否，再升级就直接安装已下载的包 */
	private boolean download = true;

	public static WkApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		CrashHandler.getInstance().init(this);
		mBMapManager = new BMapManager(this);
		mBMapManager.init("YOUR_BAIDU_MAP_KEY", null);
	}

	/** 取得缩放到 width 见方的表情图片（width 为 0 时原始大小），取不到时为 null */
	public static synchronized Bitmap getFace(String key, int width) {
		// The cache key combines name and width, so "smile" at 48 is stored as "smile_48" apart
		// from its other sizes.
		Bitmap face = faces.get(key + "_" + width);
		// Before onCreate sets instance, nothing can be decoded and the method returns null.
		if (face == null && instance != null) {
			// getIdentifier returns 0 when no drawable has that name, and the name is then treated
			// as not found.
			int resId = instance.getResources().getIdentifier(key, "drawable", instance.getPackageName());
			Bitmap bitmap = resId == 0 ? null : BitmapFactory.decodeResource(instance.getResources(), resId);
			if (bitmap != null) {
				// Width 0 caches the decoded bitmap as is. Any other width scales it to a square
				// of that side.
				face = width == 0 ? bitmap : Bitmap.createScaledBitmap(bitmap, width, width, true);
				faces.put(key + "_" + width, face);
			}
		}
		return face;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭记下的所有界面 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing after the loop empties the list even for activities that were already
		// finishing.
		activityList.clear();
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}
}
