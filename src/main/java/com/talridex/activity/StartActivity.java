/*
 * Splash screen that prepares storage, location, login and user data, then opens MainActivity or
 * WelcomeActivity. onCreate starts a thread that posts message 1 every three seconds while
 * external storage is unmounted, then message 2, which runs initData on the UI thread. initData
 * creates media folders, starts HeartService, loads the login config, starts location updates and
 * calls the start API on a worker thread. The handler then either runs a version check (message
 * 43) or logs in to the XMPP server, saves employee auth and routes by stored preferences (message
 * 0).
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.data.ImDataCache;
import com.talridex.entity.Auth;
import com.talridex.entity.ConnectStatus;
import com.talridex.entity.LoginConfig;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.UpgradeData;
import com.talridex.entity.WkReturnMerchantInfoData;
import com.talridex.entity.WkReturnStartClass;
import com.talridex.entity.WkReturnUserAuthListData;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.entity.WkUserInfo;
import com.talridex.praise.LoginResultListener;
import com.talridex.praise.LoginTask;
import com.talridex.service.HeartService;
import com.talridex.service.ReConnectService;
import com.talridex.tool.LocationHelper;
import com.talridex.util.CommonUtils;
import com.talridex.util.StorageFiles;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.xmpp.XmppConnectionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends ActivitySupport {
	LoginConfig loginConfig;
	WkUserInfo userInfo;
	WkReturnMerchantInfoData.MerchantInfoData merchantInfo;
	ProgressDialog dialog;
	List<Auth> authList;
	String deptName;
	double longitude;
	double latitude;
	private LocationClient mLocClient;
	WkReturnStartClass fkReturnStartClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		new LocationHelper(context, null).startLocation();
		ImageView iv=(ImageView)findViewById(R.id.iv_show);
		ImageLoader.getInstance().displayImage(
				"file://" + StorageFiles.getStartFlagFile(context).getPath(), iv);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Message 1 opens the progress dialog only if none is showing, so repeated posts
				// do not stack dialogs.
				while (!CommonUtils.isExternalStorageMounted()) {
					handler.sendEmptyMessage(1);
					try {
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Sent once storage is mounted; initData creates folders under the storage path,
				// so it must not run earlier.
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	public MyLocationListenner myListener = new MyLocationListenner();

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				// A coordinate whose string form uses exponent notation is replaced with a fixed
				// pair before upload. For example, a latitude of 0.0001 prints as "1.0E-4",
				// contains "E" and is replaced.
				if (String.valueOf(latitude).contains("e")
						|| String.valueOf(latitude).contains("E")
						|| String.valueOf(longitude).contains("e")
						|| String.valueOf(longitude).contains("E")) {
					latitude = 39.999111;
					longitude = 168.999011;
				}
				// Uploads only once a user id exists; each fix starts a new thread whose
				// submitLocation reads the latitude and longitude fields when it runs.
				if (LoginSuccessInfo.getInstance(context).getUserInfoId() != 0) {
					new Thread(submitLocation).start();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * Guards the host switch in the login callback so two type-5 results in a row do not keep
	 * switching hosts.
	 */
	boolean ifReLoginAble = true;
	Runnable submitLocation = new Runnable() {
		@Override
		public void run() {
			RequestApi.updateUserLocation(
					context,
					LoginSuccessInfo.getInstance(context).getUserInfoId(),
					longitude, latitude);
		}
	};

	// handler的消息
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Posted by runnable after the start request, unless that request returned error code
			// 136.
			case 0:
				loginOpenFire();

				// Same test as in runnable, so auth is saved only when role, deptId and deptName
				// were filled from the employee info.
				if (fkReturnStartClass != null
						&& WkApi.getStatusCode(fkReturnStartClass
								.getStatusInfo()) == 1
						&& fkReturnStartClass.getEemployeeInfo() != null) {

					LoginUserActivity.saveUserAuth(context, role, deptId,
							deptName, authList);
				}

				SharedPreferences preferences = getSharedPreferences("first", Context.MODE_PRIVATE);
				boolean isFrist = preferences.getBoolean("isfrist", true);
				String versionName = CommonUtils.getVersionName(StartActivity.this);
				String versions = preferences.getString("versions", "");
				
				// Only a run with isfrist false and a stored version equal to the current one goes
				// straight to MainActivity. After an app update, versionName differs from
				// "versions", so WelcomeActivity opens and the new version is stored for the next
				// launch.
				if (!isFrist && versionName.equals(versions)) { 
					Intent intent = new Intent(StartActivity.this, MainActivity.class);
					intent.putExtra("fkReturnStartClass", fkReturnStartClass);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(StartActivity.this, WelcomeActivity.class);
					intent.putExtra("fkReturnStartClass", fkReturnStartClass);
					startActivity(intent);
					SharedPreferences.Editor edit = preferences.edit();
					edit.putString("versions", versionName);
					edit.commit();
					finish();
				}
				break;
			// Posted by disposeStatusInfo on a failed user lookup; it closes any SD-card dialog
			// and shows the error text if there is one.
			case 28:
				if (dialog != null) {
					dialog.dismiss();
				}
				if (StringUtil.hasValue(msg.obj)) {
					String str = (String) msg.obj;
					DialogUtil.showToast(context, str);
				}
				break;
			case 1:
				if (dialog == null || !dialog.isShowing()) {
					dialog = DialogUtil.showProgressDialog(context, dialog,
							"正在准备SD卡,请稍候...");
				}
				break;
			case 2:
				initData();
				break;
			// Saves data fetched by userInfoRunnable on the UI thread, then calls
			// ReConnectService.loadLoginConfig.
			case 25:
				LoginUserActivity.saveUserInfo(context, userInfo, userType,
						status);
				LoginUserActivity.saveMerchantInfo(context, merchantInfo);
				ReConnectService.loadLoginConfig(context);
				break;
			case 43:
				// The version check receives the upgrade data, or null when the response carried
				// none.
				if (StringUtil.hasValue(msg.obj)) {
					UpgradeData upgradeData = (UpgradeData) msg.obj;
					XmppConnectionManager.getInstance().handleVersionCheck(
							context, false, 2,
							upgradeData);
				} else {
					XmppConnectionManager.getInstance().handleVersionCheck(
							context, false, 2,
							null);
				}
				break;
			default:
				break;
			}
		};
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			// Blocking network call, so it runs on a worker thread; longitude and latitude are
			// still 0.0 if no location fix has arrived yet. Integer.parseInt throws
			// NumberFormatException if the channelId resource is not numeric.
			fkReturnStartClass = RequestApi.requestStart(context,
					loginConfig.getUserId(), 6, getMobileNumber(),
					getImeiCode(), getImsiCode(), longitude, latitude,
					getString(R.string.version),null,Integer
							.parseInt(getString(R.string.channelId)));
			// Error code 136 takes only the upgrade path; message 0 is not sent, so no login or
			// routing happens here.
			if (fkReturnStartClass != null
					&& fkReturnStartClass.getStatusInfo() != null
					&& fkReturnStartClass.getStatusInfo().getErrorCode() == 136) {
				UpgradeData upgradeData = fkReturnStartClass.getUpgradeData();
				Message msg = new Message();
				msg.obj = upgradeData;
				msg.what = 43;
				handler.sendMessage(msg);

			} else {
				if (fkReturnStartClass != null
						&& WkApi.getStatusCode(fkReturnStartClass
								.getStatusInfo()) == 1
						&& fkReturnStartClass.getEemployeeInfo() != null) {

					role = fkReturnStartClass.getEemployeeInfo().getRole();
					deptId = fkReturnStartClass.getEemployeeInfo().getDeptId();
					deptName = fkReturnStartClass.getEemployeeInfo()
							.getDeptName();
				}

				// role stays 0 unless the employee info set it. For role 4 the auth list is
				// fetched; a null list becomes empty, but authList stays null if the request
				// fails.
				if (role == 4) {
					WkReturnUserAuthListData fkReturnUserAuthListData = RequestApi
							.requestUserAuthList(context,
									loginConfig.getUserId());
					if (fkReturnUserAuthListData != null
							&& WkApi.getStatusCode(fkReturnUserAuthListData
									.getStatusInfo()) == 1) {
						authList = fkReturnUserAuthListData.getList();
						if (authList == null) {
							authList = new ArrayList<Auth>();
						}
					}
				}
				handler.sendEmptyMessage(0);
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Written by worker-thread runnables and read by handler cases 0 and 25.
	 */
	int userType = 0;
	int status = 0;
	int role = 0;
	int deptId = 0;

	/**
	 * 初始化数据
	 * */
	final void initData() {
		initPackage();
		Intent loginIntent = new Intent(context, HeartService.class);
		context.startService(loginIntent);

		loginConfig = ReConnectService.getLoginConfig(context);
		// An empty username clears stored login data and reloads the config, so the later steps
		// work from a cleared config.
		if (StringUtil.isEmpty(loginConfig.getUsername())) {
			ReConnectService.clearLoginData(context);
			loginConfig = ReConnectService.getLoginConfig(context);
		}

		// Location updates start before the start request thread, but the request does not wait
		// for a fix.
		setingLocation();
		new Thread(runnable).start();

	}

	private void initPackage() {
		// 图像文件包
		String pathRoom = StringUtil.getStoragePath(this);
		// Each folder path is the storage root plus a resource string; mkdirs also creates missing
		// parent folders.
		File file = new File(pathRoom + getString(R.string.imagePath));
		if (!file.exists()) {
			file.mkdirs();
		}
		// 头像文件包
		File file2 = new File(pathRoom + getString(R.string.avatarPath));
		if (!file2.exists()) {
			file2.mkdirs();
		}
		// 聊天图片文件
		File file7 = new File(pathRoom + getString(R.string.imChatImage));
		if (!file7.exists()) {
			file7.mkdirs();
		}
		// 聊天表情文件
		File file8 = new File(pathRoom + getString(R.string.imChatExpression));
		if (!file8.exists()) {
			file8.mkdirs();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mLocClient is set only in setingLocation, so it is null if initData never ran.
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	// 设置相关参数
	private void setingLocation() {
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// Requests GPS, coordinates of type bd09ll and fresh fixes with caching disabled.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.disableCache(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 登录openfire
	 */
	final void loginOpenFire() {
		// Connects only when no connection exists, so the retry after a host switch reuses a
		// connection that is already there.
		if (XmppConnectionManager.getInstance().getConnection() == null) {
			XmppConnectionManager.getInstance().connect(context, loginConfig);
		}

		// User and merchant info are fetched only when at least one of the two ids is known.
		if (loginConfig.getUserInfoId() != 0 || loginConfig.getUserId() != 0) {
			new Thread(userInfoRunnable).start();
		}

		// 持久化登录相关数据
		LoginTask.persistLogin(context.getApplicationContext(), loginConfig);
		ImDataCache.initCaches(XmppConnectionManager.getInstance()
				.getConnection(), context);

		// A full LoginTask runs only with a user id, a stored password and an available network;
		// otherwise ReConnectService is started and login type 1 is recorded.
		if (loginConfig.getUserId() != 0
				&& StringUtil.hasValue(loginConfig.getPassword())
				&& CommonUtils.isNetworkAvailable(context)) {
			LoginTask loginTask = new LoginTask(StartActivity.this, loginConfig);
			loginTask.setListener(new LoginResultListener() {
				@Override
				public void setLoginResult(ConnectStatus status) {
					// Type 5 records login type 1. On the first type 5 the flag goes false, the
					// host is switched and loginOpenFire runs again. A second type 5 only resets
					// the flag, so the retry stops. Type 3 records 3; any other type records 1.
					if (status.getType() == 5) {
						LoginSuccessInfo.getInstance(StartActivity.this)
								.setLoginType(1);
						if (ifReLoginAble) {
							ifReLoginAble = false;
							ReConnectService.switchXmppHost(context);
							loginOpenFire();
						} else {
							ifReLoginAble = true;
						}
					} else if (status.getType() == 3) {
						LoginSuccessInfo.getInstance(StartActivity.this)
								.setLoginType(3);
					} else {
						LoginSuccessInfo.getInstance(StartActivity.this)
								.setLoginType(1);
					}
				}
			});
			loginTask.execute();
		} else {
			Intent loginIntent = new Intent(context, ReConnectService.class);
			context.startService(loginIntent);
			LoginSuccessInfo.getInstance(context).setLoginType(1);
		}
	}

	Runnable userInfoRunnable = new Runnable() {
		@Override
		public void run() {
			WkReturnUserInfoData fkReturnUserInfoData = RequestApi
					.requestUserInfo(StartActivity.this,
							loginConfig.getUserInfoId(), loginConfig.getUserId());
			disposeStatusInfo(fkReturnUserInfoData);

			// userType was just set by disposeStatusInfo; merchant info is requested only for
			// types 1 to 3.
			if (userType == 1 || userType == 2 || userType == 3) {
				WkReturnMerchantInfoData fkReturnMerchantInfoData = RequestApi
						.requestMerchantAuthInfo(StartActivity.this,
								loginConfig.getMerchantId());
				disposeStatusInfo(fkReturnMerchantInfoData);
			}

			// Posts 25 when either result was found; nothing is saved when both lookups failed.
			if (userInfo != null || merchantInfo != null) {
				handler.sendEmptyMessage(25);
			}
		}
	};

	/**
	 * A null response or a failed status posts message 28 with an error text from
	 * WkApi.getErrorMessage. On success it stores the user and its type, which userInfoRunnable
	 * reads next.
	 */
	private void disposeStatusInfo(WkReturnUserInfoData fkReturnUserInfoData) {
		if (fkReturnUserInfoData != null) {
			if (fkReturnUserInfoData.getStatusInfo().getStatus() == 1
					&& fkReturnUserInfoData.getFkUserInfo() != null) {
				userInfo = fkReturnUserInfoData.getFkUserInfo();
				userType = userInfo.getUserType();
			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(context,
						fkReturnUserInfoData.getStatusInfo());
				msg.what = 28;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(context, null);
			msg.what = 28;
			handler.sendMessage(msg);
		}
	}

	private void disposeStatusInfo(
			WkReturnMerchantInfoData fkReturnMerchantInfoData) {
		// A failed merchant lookup posts no message and leaves merchantInfo and status as they
		// were.
		if (fkReturnMerchantInfoData != null
				&& fkReturnMerchantInfoData.getStatusInfo().getStatus() == 1) {
			merchantInfo = fkReturnMerchantInfoData.getMerchantInfoData();
			status = merchantInfo.getAuditStatus();
		}
	}

}
