/*
 * Keeps an XMPP login alive while the network comes and goes. onStartCommand loads the cached
 * login settings and registers one broadcast receiver for connectivity changes, this class's own
 * action strings, and time or date changes. It then starts a background login, opens a connection,
 * or attaches connection and ping listeners. handleLoginState makes the main decision from a
 * login-type value held in LoginSuccessInfo: 1 after no network or a failure, 2 while a reconnect
 * runs, and 3 once authenticated. The static loginConfig is a process-wide cache backed by shared
 * preferences, and the static helpers read, save, reset, clear and redirect it.
 */
package com.talridex.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.api.RequestApi;
import com.talridex.data.ImDataCache;
import com.talridex.data.OfflineMessageSync;
import com.talridex.entity.ConnectStatus;
import com.talridex.entity.LoginConfig;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.praise.LoginTask;
import com.talridex.util.CommonUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.ping.PingManager;

public class ReConnectService extends Service {

	/**
	 * Guards loginInBackground so only one LoginTask starts while it is true. onCreate resets it
	 * to false, and loginInBackground sets it to true when it starts a task.
	 */
	static boolean reconnecting = false;
	/**服务可用状态*/
	static boolean enabled = true;
	/**运行在后台的登录任务线程*/
	static ReConnectDelayThread reconnectThread;
	/**
	 * Set to this in onStartCommand, so handleLoginState and reloginAndRestart depend on
	 * onStartCommand having run first.
	 */
	Context context;
	private NetworkStateReceiver receiver;//网络状态监听
	private final ConnectionStatusListener connectionListener = new ConnectionStatusListener(this);//链接状况监听
	private final PingFailureListener pingFailedListener = new PingFailureListener(this);//ping 服务器状态监听
	Handler handler = new ReLoginHandler(this);
	
	@Override
	public void onCreate() {
		super.onCreate();
		reconnecting = false;
	}
	
	/**
	 * Static cache shared by every helper. getLoginConfig rebuilds it from preferences when it is
	 * null or its WkHost is empty, and resetLoginConfig sets it to null to force that.
	 */
	private static LoginConfig loginConfig;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = this;
		// Returns the cached object when it is usable; otherwise it reads preferences.
		loginConfig = getLoginConfig(context);//获取登录信息
		// Runs on every start command; registerReceivers drops any earlier receiver so repeated
		// starts leave exactly one registered.
		registerReceivers();//注册广播接收者，包括网络状态广播
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		// A missing connection, a dropped one, or a connected but unauthenticated one all count as
		// not logged in.
		if(connection == null || !connection.isConnected() || !connection.isAuthenticated()) {//如果没有登录成功
			if(CommonUtils.isNetworkAvailable(context)) {
				// Logs in again only when login type is not 2 (no reconnect already running) and
				// stored credentials exist: a nonzero user id and a non-empty password.
				if(LoginSuccessInfo.getInstance(context).getLoginType() != 2 && loginConfig.getUserId() != 0 && StringUtil.isNotEmpty(loginConfig.getPassword())){ 
					LoginTask.persistLogin(context.getApplicationContext(), loginConfig);
					loginInBackground(context);//再次登录
				}
				// Runs whether or not a login was started. stopSelf is asynchronous, so the rest
				// of this method still executes, and onDestroy later unregisters the receiver and
				// listeners.
				stopSelf();
			} else if(connection == null) {
				// Without network, only a null connection gets created; an existing but
				// disconnected one is left for the receiver to handle.
				XmppConnectionManager.getInstance().connect(context, loginConfig);
			}
		}
		// registerConnectionListeners also requires a connected connection, so this usually
		// attaches nothing when no session exists yet.
		if(CommonUtils.isNetworkAvailable(context)) {
			registerConnectionListeners();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The first custom action is sent by handleLoginState after a connection failure and by
		// getConnectStatus. The second is sent when the socket is connected but not yet
		// authenticated.
		intentFilter.addAction("ReConnectService.BroadcastReceiver");
		intentFilter.addAction("ReConnectService.LoginOnMainThread");
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
		// Without this, a second onStartCommand would leave two live receivers, and every
		// broadcast would be handled twice.
		if(null != receiver) {
			unregisterReceiver(receiver);
		}
		receiver = new NetworkStateReceiver(this);
		registerReceiver(receiver, intentFilter);
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; nothing can bind to it.
		return null;
	}
	
	
	private void registerConnectionListeners() {
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		// Smack takes a connection listener only on a connected connection
		if(connection != null && connection.isConnected() && connectionListener != null && pingFailedListener != null) {
			// Removing before adding makes repeated registration idempotent, so a listener is
			// never attached twice to the same connection.
			unregisterConnectionListeners();
			connection.addConnectionListener(connectionListener);
			// PingManager is looked up per connection, and ping failures on that connection reach
			// pingFailedListener.
			PingManager pingManager = PingManager.getInstanceFor(connection);
			pingManager.registerPingFailedListener(pingFailedListener);
		}
	}
	
	final void unregisterConnectionListeners() {
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		// Unlike registration, this skips the isConnected check, so listeners can still be
		// detached from a connection that has already dropped.
		if(connection != null && connectionListener != null && pingFailedListener != null) {
			connection.removeConnectionListener(connectionListener);
			PingManager pingManager = PingManager.getInstanceFor(connection);
			pingManager.unregisterPingFailedListener(pingFailedListener);
		}
	}
	
	@Override
	public void onDestroy() {
		// The receiver is null when onStartCommand never ran.
		if(null != receiver) { 
			unregisterReceiver(receiver);
		}
		unregisterConnectionListeners();
		super.onDestroy();
	}
	
	
	// ----------------全局工具方法Interface Methods---------------------//
	
	public static void clearLoginData(Context context) {
		// Wipes the account from the static cache (when loaded), from LoginSuccessInfo and from
		// preferences. Server hosts and notice settings are left alone. The zeroed user id makes
		// every later credential check (userId != 0) fail, which blocks automatic relogin.
		if(null != loginConfig) {
			
			loginConfig.setUserId(0);
			loginConfig.setUserInfoId(0);
			
			loginConfig.setMerchantId(0);
			loginConfig.setMerchantUserInfoId(0);
			
			loginConfig.setUserType(0);
			loginConfig.setStatus(0);
			
			loginConfig.setPassword("");
			loginConfig.setRole(0);//被授权角色
			loginConfig.setDeptId(0);
			loginConfig.setDeptName("");
		}
		LoginSuccessInfo.getInstance(context).clearInfo();
		
		// Keys are overwritten with empty or zero values rather than removed, and the single
		// commit at the end writes them synchronously as one batch.
		SharedPreferences.Editor sharedata = PreferenceUtil.getEditor(context);//用户偏好设置
		sharedata.putString("user_login_password", "");
		 
		sharedata.putInt("user_id", 0);
		sharedata.putInt("user_infoId", 0);
		sharedata.putString("user_city", "");
		sharedata.putInt("user_score", 0);
		sharedata.putString("user_email","");
		sharedata.putString("user_headUrl", "");
		sharedata.putString("user_nickname", "");
		sharedata.putString("user_phone", "");
		sharedata.putString("user_signature", "");
		sharedata.putInt("user_emailStatus", 0);
		
		sharedata.putInt("user_gender",0); 
		sharedata.putInt("user_phoneStatus", 0); 
		
		sharedata.putInt("user_experienceCount", 0); 
		sharedata.putInt("user_demandCount", 0); 
		sharedata.putInt("user_topicCount", 0);
		sharedata.putInt("user_shareCount", 0); 
		sharedata.putInt("user_followCount", 0); 
		
		sharedata.putInt("user_passwordStatus", 0); 
		sharedata.putString("user_personalinfobg", ""); 
		sharedata.putString("user_birthday", ""); 
		sharedata.putInt("user_age", 0); 
		sharedata.putString("user_constellation", ""); 
		sharedata.putInt("user_type", 0); 
		sharedata.putInt("user_status", 0); 
		sharedata.putInt("user_role", 0); 
		sharedata.putInt("user_deptId", 0); 
		sharedata.putString("user_deptName", ""); 
		
		sharedata.putInt("merchant_id", 0);
		sharedata.putInt("merchant_userInfoId", 0);
		sharedata.putString("merchant_name", "");
		sharedata.putString("merchant_logo", "");
		
		sharedata.putString("merchant_productTypeName", "");
		sharedata.putInt("merchant_productTypeId", 0);
		sharedata.putString("merchant_lisenceId", "");
		sharedata.putString("merchant_lisenceImg", "");
		sharedata.putString("merchant_cityName", "");
		sharedata.putString("merchant_address", "");
		sharedata.putString("merchant_contacts", "");
		sharedata.putString("merchant_phone", "");
		sharedata.putInt("merchant_auditStatus", 0);
		
		sharedata.putString("merchant_legalPersonCode", "");
		sharedata.putString("merchant_legalpersonimg", "");
		sharedata.putString("merchant_introduction", "");
		sharedata.putString("merchant_merchantPhone", "");
		sharedata.putString("merchant_openHours", "");
		sharedata.putString("merchant_backgroundImage", "");
		
		sharedata.putInt("merchant_topiccount", 0);
		sharedata.putInt("merchant_partycount", 0);
		sharedata.putInt("merchant_fanscount", 0);
		sharedata.commit();
	}
	
	
	/**
	 * 程序管理者，依据连接状态和网络状态采取相应行动
	 * 包括重连 重登陆 同步下载离线消息等
	 * @param connection
	 */
	public synchronized void handleLoginState(XMPPConnection connection) {
		// Synchronized on the instance, so overlapping receiver events run this decision one at a
		// time.
		try {
			// Without network, the method only marks login type 1, so the next network event
			// starts from the retry state.
			if(! CommonUtils.isNetworkAvailable(context)) {//没有连接网络
				LoginSuccessInfo.getInstance(context).setLoginType(1);
			} else if(LoginSuccessInfo.getInstance(context).getLoginType() == 1
					&& getLoginConfig(context).getUserId() != 0 && StringUtil.isNotEmpty(loginConfig.getPassword())){ //如果没有登录上，但是之前本地数据库中有登录信息 则进行重新连接
				// Turns off the manager's own automatic reconnection during this manual attempt.
				// The authenticated, never-connected and exception paths set it back to true.
				XmppConnectionManager.getInstance().setReconnectionAllowed(false);
				System.out.println("获取登陆状态：开始重连");
				// Type 2 tells onStartCommand and getConnectStatus that a reconnect is already
				// under way, so they do not start another one.
				LoginSuccessInfo.getInstance(context).setLoginType(2);
				//重连不成功XMPPException
				connectIfDisconnected(connection);	
				// After the connect attempt, the live connection decides the next step. A null
				// connection falls to the else branch and returns to type 1.
				if(connection != null && connection.isConnected()) {
					if(!connection.isAuthenticated()) {//如果没有登陆
						System.out.println("获取登陆状态：准备在主线程登陆");
						// Authentication is handed off through this broadcast, which the receiver
						// registered in registerReceivers listens for.
						Intent intent = new Intent("ReConnectService.LoginOnMainThread");
						context.sendBroadcast(intent);
					} else {//如果已经登陆到了服务器
						// Once authenticated, the device token is registered under the
						// LoginSuccessInfo user id before caches and services restart.
						LoginSuccessInfo.getInstance(context).setLoginType(3);
						RequestApi.saveDeviceToken(context, null, LoginSuccessInfo.getInstance(context).getUserId());
						//重登录
						reloginAndRestart();
						// The listeners are attached only after reloginAndRestart, so they bind to
						// the connection the manager now holds.
						registerConnectionListeners();//注册状态监听
						XmppConnectionManager.getInstance().setReconnectionAllowed(true);
					}
				} else {
					XmppConnectionManager.getInstance().setReconnectionAllowed(true);
					LoginSuccessInfo.getInstance(context).setLoginType(1);
				}
			} else if(LoginSuccessInfo.getInstance(context).getLoginType() == 3) {
				//同步offline消息
				ImDataCache.startSync();
			}
		} catch (XMPPException e) {
			// Any connect failure restores automatic reconnection and marks the login as failed
			// before the error is classified.
			XmppConnectionManager.getInstance().setReconnectionAllowed(true);
			LoginSuccessInfo.getInstance(context).setLoginType(1);
			if (e instanceof XMPPException) {
				// The XMPPError can be null, leaving errorCode at 0. For example, 401 and 403 are
				// only logged, while 0 or 502 fall to the last branch, which switches hosts and
				// retries.
				XMPPError xmppError = e.getXMPPError();
				int errorCode = 0;
				if (xmppError != null) {
					errorCode = xmppError.getCode();
				}
				if (errorCode == 401) {
					System.out.println("错误的用户名或密码");
				} else if (errorCode == 403) {
					System.out.println("错误的用户名或密码");
				} else {
					System.out.println("无法连接到服务器");
					// Flips to the other XMPP host and reconnects. The broadcast that follows
					// makes the receiver run the retry cycle again.
					switchXmppHost(context);
					LoginSuccessInfo.getInstance(context).setLoginType(1);
					Intent intent = new Intent("ReConnectService.BroadcastReceiver");
					context.sendBroadcast(intent);
				}
			} else {
				System.out.println("发生未知异常,连接失败");
			}
		}
	}
	
	/**
	 * 未连接时进行连接
	 * @param connection
	 * @throws XMPPException
	 */
	public synchronized static void connectIfDisconnected(XMPPConnection connection) throws XMPPException {
		// A null connection returns quietly; callers check the connection state afterwards. Being
		// static synchronized, this method locks the class, not the instance that handleLoginState
		// locks.
		if (connection == null) {
			return;
		}
		if(!connection.isConnected() ) {//检测是否已经连接
			connection.connect();
		}
	}
	
	
	/**
	 * 延时重新登陆
	 */
	private void reloginAndRestart() {
		// Stops IMCoreService, rebuilds the caches on the current connection, waits five seconds
		// on the calling thread, broadcasts "login", syncs offline messages, and then restarts
		// IMCoreService with the same intent.
		Intent intent = new Intent(context, IMCoreService.class);
		context.stopService(intent);
		ImDataCache.initCaches(XmppConnectionManager.getInstance().getConnection(), context);
		try {
			// Blocks the calling thread, including whichever thread runs handleLoginState, for
			// 5000 ms before the login broadcast goes out.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sendLoginBroadcast();
		OfflineMessageSync.getInstance().syncOfflineMessages(XmppConnectionManager.getInstance().getConnection(), context);
		// 开始后台服务
		context.startService(intent);
	}
	
	private void sendLoginBroadcast() {
		// Sends a bare "login" action with no extras; receivers learn only that login completed.
		Intent intent = new Intent();  
		intent.setAction("login");  
		context.sendBroadcast(intent); 
	}
	
	/**
	 * 启动重连服务
	 * @param context
	 */
	public static void startServices(Context context) {
		// A null context is ignored. Both services are always started together, and stopServices
		// stops them as a pair.
		if(null != context) {
			context.startService(new Intent(context, ReConnectService.class));
			context.startService(new Intent(context, IMCoreService.class));
		}
	}
	
	/**
	 * 停止与之相关联的服务
	 * @param context
	 */
	public static void stopServices(Context context) {
		if(null != context) {
			context.stopService(new Intent(context, ReConnectService.class));
			context.stopService(new Intent(context, IMCoreService.class));
		}
	}
	
	/**
	 * 在主线程执行登陆
	 * @param context
	 */
	public synchronized static void loginInBackground(Context context) {
		// Declared static synchronized, so it locks the class.
		System.out.println("获取登陆状态：开始在主线程登陆");
		// Needs a context, stored user id and password, and network, and it does nothing while
		// reconnecting is true. getLoginConfig runs first, so loginConfig is loaded before
		// getPassword reads it.
		if(null != context && getLoginConfig(context).getUserId() != 0 && StringUtil.isNotEmpty(loginConfig.getPassword()) && CommonUtils.isNetworkAvailable(context) && ! reconnecting) {
			reconnecting = true;
			LoginTask loginTask = new LoginTask(context, loginConfig);
			// ReConnectLoginResultListener receives the LoginTask outcome.
			loginTask.setListener(new ReConnectLoginResultListener(context));
			loginTask.execute();
		}
	}
	
	void sendReconnectState(boolean isOnLine) {
		Intent intent = new Intent();  
		// Writes is_online to the separate preference file named eim_login_set, then broadcasts
		// action_reconnect_state with the same boolean under reconnect_state.
		SharedPreferences loginSetPreferences = this.getSharedPreferences("eim_login_set", Context.MODE_PRIVATE);//偏好设置
		SharedPreferences.Editor editor = loginSetPreferences.edit();
		editor.putBoolean("is_online", isOnLine).commit();
		intent.setAction("action_reconnect_state");  
		intent.putExtra("reconnect_state", isOnLine);  
		sendBroadcast(intent);  
	}
	
	
	
	/**
	 * 从本地读取登录信息
	 * @param context
	 */
	public static void loadLoginConfig(Context context) {
		if(null == loginConfig) {
			loginConfig = new LoginConfig();
		}
		// Unlike getLoginConfig, this always rereads every field from preferences. It does not
		// copy userInfoId into a zero merchantUserInfoId, and it ends by pushing the result into
		// LoginSuccessInfo.
		SharedPreferences loginSetPreferences = PreferenceUtil.getPreferences(context);
		//登录信息
		loginConfig = new LoginConfig();
		loginConfig.setUserId(loginSetPreferences.getInt("user_id", 0));
		loginConfig.setUserInfoId(loginSetPreferences.getInt("user_infoId", 0));
		loginConfig.setMerchantId(loginSetPreferences.getInt("merchant_id", 0));
		loginConfig.setMerchantUserInfoId(loginSetPreferences.getInt("merchant_userInfoId", 0));
		loginConfig.setUsername(loginSetPreferences.getString("user_login_name", null));
		loginConfig.setPassword(loginSetPreferences.getString("user_login_password", null));
		loginConfig.setWkHost(loginSetPreferences.getString("wk_host", "http://api.example/"));
		loginConfig.setXmppHost(loginSetPreferences.getString("xmpp_host", "203.0.113.10"));
		// The port always comes from resources; the stored xmpp_port key is never read back.
		loginConfig.setXmppPort(context.getResources().getInteger(R.integer.xmpp_port));
		loginConfig.setXmppServiceName(loginSetPreferences.getString("xmpp_service_name", ""));
		loginConfig.setAutoLogin(loginSetPreferences.getBoolean("isAutoLogin", context.getResources().getBoolean(R.bool.is_autologin)));
		loginConfig.setNovisible(loginSetPreferences.getBoolean("isNovisible", context.getResources().getBoolean(R.bool.is_novisible)));
		loginConfig.setRemember(loginSetPreferences.getBoolean("isRemember", context.getResources().getBoolean(R.bool.is_remember)));
		loginConfig.setFirstStart(loginSetPreferences.getBoolean("isFirstStart", true));
		loginConfig.setNewNotice(loginSetPreferences.getBoolean("noticesetting_new", true));
		loginConfig.setBackNotice(loginSetPreferences.getBoolean("noticesetting_back", true));
		loginConfig.setVoice(loginSetPreferences.getBoolean("noticesetting_Voice", true));
		loginConfig.setVibrate(loginSetPreferences.getBoolean("noticesetting_Vibrate", true));
		loginConfig.setUserType(loginSetPreferences.getInt("user_type", 0));
		loginConfig.setStatus(loginSetPreferences.getInt("user_status", 0));
		loginConfig.setRole(loginSetPreferences.getInt("user_role", 0));
		loginConfig.setDeptId(loginSetPreferences.getInt("user_deptId", 0));
		loginConfig.setDeptName(loginSetPreferences.getString("user_deptName", ""));
		LoginSuccessInfo.getInstance(context).setLoginSuccessInfo(context,loginConfig);
	}

	/**
	 * 返回缓存的登录信息,如果没有则从偏好设置中读取
	 * @param context
	 * @return
	 */
	public static LoginConfig getLoginConfig(Context context) {
		// Reloads only when there is no cache or its WkHost is empty. Otherwise it returns the
		// same shared object, so setters on it, such as those in switchXmppHost, change what every
		// caller sees.
		if(null == loginConfig || StringUtil.isEmpty(loginConfig.getWkHost())) {//如果缓存中没有数据
			SharedPreferences loginSetPreferences = PreferenceUtil.getPreferences(context);
			//登录信息
			loginConfig = new LoginConfig();
			loginConfig.setUserId(loginSetPreferences.getInt("user_id", 0));
			loginConfig.setUserInfoId(loginSetPreferences.getInt("user_infoId", 0));
			loginConfig.setMerchantId(loginSetPreferences.getInt("merchant_id", 0));
			loginConfig.setMerchantUserInfoId(loginSetPreferences.getInt("merchant_userInfoId", 0));
			loginConfig.setUsername(loginSetPreferences.getString("user_login_name", null));
			loginConfig.setPassword(loginSetPreferences.getString("user_login_password", null));
			loginConfig.setWkHost(loginSetPreferences.getString("wk_host", "http://api.example/"));
			loginConfig.setXmppHost(loginSetPreferences.getString("xmpp_host", "203.0.113.10"));
			loginConfig.setXmppPort(context.getResources().getInteger(R.integer.xmpp_port));
			loginConfig.setXmppServiceName(loginSetPreferences.getString("xmpp_service_name", ""));
			loginConfig.setAutoLogin(loginSetPreferences.getBoolean("isAutoLogin", context.getResources().getBoolean(R.bool.is_autologin)));
			loginConfig.setNovisible(loginSetPreferences.getBoolean("isNovisible", context.getResources().getBoolean(R.bool.is_novisible)));
			loginConfig.setRemember(loginSetPreferences.getBoolean("isRemember", context.getResources().getBoolean(R.bool.is_remember)));
			loginConfig.setFirstStart(loginSetPreferences.getBoolean("isFirstStart", true));
			loginConfig.setNewNotice(loginSetPreferences.getBoolean("noticesetting_new", true));
			loginConfig.setBackNotice(loginSetPreferences.getBoolean("noticesetting_back", true));
			loginConfig.setVoice(loginSetPreferences.getBoolean("noticesetting_Voice", true));
			loginConfig.setVibrate(loginSetPreferences.getBoolean("noticesetting_Vibrate", true));
			loginConfig.setUserType(loginSetPreferences.getInt("user_type", 0));
			loginConfig.setStatus(loginSetPreferences.getInt("user_status", 0));
			loginConfig.setRole(loginSetPreferences.getInt("user_role", 0));
			loginConfig.setDeptId(loginSetPreferences.getInt("user_deptId", 0));
			loginConfig.setDeptName(loginSetPreferences.getString("user_deptName", ""));
			// A stored merchantUserInfoId of 0 falls back to userInfoId. For example, 0 and 57
			// yield 57.
			if(loginConfig.getMerchantUserInfoId() == 0) {
				loginConfig.setMerchantUserInfoId(loginConfig.getUserInfoId());
			}
		}
		return loginConfig;
	}
	
	/**
	 * 删除登录数据
	 * @param context
	 */
	public synchronized static void resetLoginConfig(Context context) {
		// Captures the hosts before discarding the cache, because the fresh LoginConfig below
		// starts empty.
		LoginConfig hosts = getLoginConfig(context);
		loginConfig = null;
		loginConfig = new LoginConfig();
		// 清除账号，服务器地址保留
		loginConfig.setWkHost(hosts.getWkHost());
		loginConfig.setXmppHost(hosts.getXmppHost());
		loginConfig.setXmppServiceName(hosts.getXmppServiceName());
		// saveLoginConfig stores the new object as the cache and writes it out. Nulling it
		// afterwards makes the next getLoginConfig reread preferences.
		saveLoginConfig(context, loginConfig);
		loginConfig = null;
	}
	
	
	/**
	 * 保存登陆数据
	 * @param context
	 * @param loginConfig
	 */
	public synchronized static void saveLoginConfig(Context context, LoginConfig loginConfig) {
		// A null config is ignored, which leaves both the cache and the preferences unchanged.
		if(null != loginConfig) {
			// Applies the same fallback as getLoginConfig before anything is stored, so the saved
			// merchant id is never 0 while userInfoId is set.
			if(loginConfig.getMerchantUserInfoId() == 0){
				loginConfig.setMerchantUserInfoId(loginConfig.getUserInfoId());
			}
			// The object passed in becomes the shared cache itself, so later changes made by the
			// caller show through getLoginConfig.
			ReConnectService.loginConfig = loginConfig;
			LoginSuccessInfo.getInstance(context).setLoginSuccessInfo(context,loginConfig);//保存登录成功的信息
			SharedPreferences loginSetPreferences = PreferenceUtil.getPreferences(context);
			// Each key commits on its own edit, so a failure part-way leaves earlier keys already
			// written.
			loginSetPreferences.edit().putString("wk_host", loginConfig.getWkHost()).commit();
			loginSetPreferences.edit().putString("xmpp_host", loginConfig.getXmppHost()).commit();
			// The port is written from resources, not from the passed config.
			loginSetPreferences.edit().putInt("xmpp_port", context.getResources().getInteger(R.integer.xmpp_port)).commit();
			loginSetPreferences.edit().putString("xmpp_service_name", loginConfig.getXmppServiceName()).commit();
			loginSetPreferences.edit().putBoolean("isAutoLogin", loginConfig.isAutoLogin()).commit();
			loginSetPreferences.edit().putBoolean("isNovisible", loginConfig.isNovisible()).commit();
			loginSetPreferences.edit().putBoolean("isRemember", loginConfig.isRemember()).commit();
			loginSetPreferences.edit().putBoolean("is_online", loginConfig.isOnline()).commit();
			loginSetPreferences.edit().putBoolean("isFirstStart", loginConfig.isFirstStart()).commit();
			loginSetPreferences.edit().putBoolean("noticesetting_new", loginConfig.isNewNotice()).commit();
			loginSetPreferences.edit().putBoolean("noticesetting_back", loginConfig.isBackNotice()).commit();
			loginSetPreferences.edit().putBoolean("noticesetting_Voice", loginConfig.isVoice()).commit();
			loginSetPreferences.edit().putBoolean("noticesetting_Vibrate", loginConfig.isVibrate()).commit();
			loginSetPreferences.edit().putInt("user_type", loginConfig.getUserType()).commit();
			loginSetPreferences.edit().putInt("user_status", loginConfig.getStatus()).commit();
			
			//登录信息
			loginSetPreferences.edit().putInt("user_id", loginConfig.getUserId()).commit();
			loginSetPreferences.edit().putInt("user_infoId", loginConfig.getUserInfoId()).commit();
			loginSetPreferences.edit().putInt("merchant_id", loginConfig.getMerchantId()).commit();
			loginSetPreferences.edit().putInt("merchant_userInfoId", loginConfig.getMerchantUserInfoId()).commit();
			loginSetPreferences.edit().putString("user_login_name", loginConfig.getUsername()).commit();
			loginSetPreferences.edit().putString("user_login_password", loginConfig.getPassword()).commit();
			loginSetPreferences.edit().putInt("user_role", loginConfig.getRole()).commit();
			loginSetPreferences.edit().putInt("user_deptId", loginConfig.getDeptId()).commit();
			loginSetPreferences.edit().putString("user_deptName", loginConfig.getDeptName()).commit();
		}
	}
	
	
	public static ConnectStatus getConnectStatus(Context context) {
		// The context must be an Activity; any other Context fails this cast before any status is
		// computed.
		Activity activity = (Activity)context;
		ConnectStatus status = new ConnectStatus();
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		// No network gives status type 0 and a message posted to the UI thread.
		if(! CommonUtils.isNetworkAvailable(context)) {//如果网络挂了
			LoginSuccessInfo.getInstance(context).setLoginType(1);
			status.setType(0);
			status.setMsg("网络连接不可用,请稍后重试");
			activity.runOnUiThread(new ShowLoginMsgRunnable(activity,status));
		} else if(connection != null && connection.isConnected() && connection.isAuthenticated()) {//如果已连接并登录
			LoginSuccessInfo.getInstance(context).setLoginType(3);
			status.setType(3);	
		} else if((connection != null && connection.isAuthenticated()) || (LoginSuccessInfo.getInstance(context).getUserId() != 0)) {
			// 如果还没有失败
			if(LoginSuccessInfo.getInstance(context).getLoginType() == 2) {
				// A reconnect is already running (type 2), so the method only shows progress and
				// makes sure a delay thread exists.
				status.setType(2);
				status.setMsg("正在后台重连，请稍候");
				activity.runOnUiThread(new ShowReconnectMsgRunnable(activity,status));
				// reconnectThread is static and never set back to null in this class, so only the
				// first call that reaches here starts a thread.
				if(null == reconnectThread) {
					reconnectThread = new ReConnectDelayThread(activity);
					//开启登陆线程进行下次重连
					reconnectThread.start();
				}
			} else {//准备开启重新连接程序
				// Otherwise the method returns to type 1 and broadcasts to the service receiver,
				// which makes handleLoginState try the reconnect path.
				System.out.println("获取登陆状态：准备开始重连");
				LoginSuccessInfo.getInstance(context).setLoginType(1);
				//发送广播，重始连接程序
				activity.sendBroadcast(new Intent("ReConnectService.BroadcastReceiver"));
				status.setType(2);
				status.setMsg("正在后台重连，请稍候");
				activity.runOnUiThread(new ShowConnectMsgRunnable(activity,status));
				if(null == reconnectThread) {
					reconnectThread = new ReConnectDelayThread(activity);
					//开启登陆线程进行下次重连
					reconnectThread.start();
				}
			}
		} else {//没有登录信息，打开登录界面
			// Neither an authenticated connection nor a stored user id exists, so the login screen
			// opens.
			LoginSuccessInfo.getInstance(context).setLoginType(1);
			status.setType(1);
			activity.startActivity((new Intent(activity, LoginUserActivity.class)));
		}
		return status;
	}
	
	
	/**
	 * 保存当前的用户端/商户端模式（0 用户端，1 商户端）
	 */
	public static void saveUserType(Context context, int userType) {
		// Only updates the in-memory WkApplication.USER_TYPE; nothing is written to preferences.
		WkApplication.USER_TYPE = userType;
	}

	/**
	 * 切换到另一个XMPP服务器地址并重新连接
	 * @param context
	 */
	public static void switchXmppHost(Context context) {
		if(context != null) {
			// Automatic reconnection is turned off here and not turned back on inside this method.
			XmppConnectionManager.getInstance().setReconnectionAllowed(false);
			// Toggles between the two fixed addresses. If the current host equals the first
			// address, it switches to the second; any other value, including the second, becomes
			// the first.
			String host = (getLoginConfig(context).getXmppHost().equals("203.0.113.10") ? "203.0.113.20" : "203.0.113.10");
			// Changes the shared cached config in place, so every later getLoginConfig returns the
			// new host.
			getLoginConfig(context).setXmppHost(host);
			//更新偏好设置
			LoginSuccessInfo.getInstance(context).setLoginSuccessInfo(context, getLoginConfig(context));
			// 断开重连
			XmppConnectionManager.getInstance().disconnect();
			// Reconnects with the updated cached config after the old connection is dropped.
			XmppConnectionManager.getInstance().connect(context, getLoginConfig(context));
		}
	}
}
