/*
 * Signs a user in either with a typed username and password or through QQ, Weibo or WeChat
 * authorization, then completes the session through LoginTask and saves the returned profile.
 * Every network call runs on a plain worker Thread that stores the response in this activity's
 * fields and posts an int code to handler, so UI work happens only in handleMessage. Password
 * login goes through runnable, disposeStatusInfo and code 25. Third-party login goes through
 * MyRunnable, loginAuth, disposeData and code 32, which swaps in the server's user id and
 * password. Both then call loginOpenfire, whose LoginTask result comes back as code 210, and error
 * code 136 from either backend call triggers an upgrade check posting code 43.
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.HttpUtils.HttpStatusException;
import com.tencent.open.utils.HttpUtils.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.data.AuthDao;
import com.talridex.entity.Auth;
import com.talridex.entity.ConnectStatus;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.UpgradeData;
import com.talridex.entity.WKReturnAuthLoginData;
import com.talridex.entity.WKReturnAuthLoginData.LoginData;
import com.talridex.entity.WKReturnLoginData;
import com.talridex.entity.WkReturnMerchantInfoData.MerchantInfoData;
import com.talridex.entity.WkReturnUpgradeData;
import com.talridex.entity.WkSubmitLoginInfo;
import com.talridex.entity.WkUserInfo;
import com.talridex.merchant.MerchantRegisterActivity;
import com.talridex.praise.LoginResultListener;
import com.talridex.praise.LoginTask;
import com.talridex.service.ReConnectService;
import com.talridex.tool.ShareHelper;
import com.talridex.ui.personal.ForgetPasswordActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.HttpFileUtil;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.xmpp.XmppConnectionManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * Views, dialog, context, loginConfig and ifReLoginAble are inherited from LoginActivity; the
 * fields below are written on worker threads before a handler message is posted and are read once
 * that message is handled.
 */
public class LoginUserActivity extends LoginActivity implements OnClickListener {
	private String weixinCode;
	/**
	 * Filled from a successful login response and copied into loginConfig by loginOpenfire;
	 * merchantUserInfoId is only set when userType is 1, 2 or 3 and merchant data came back,
	 * otherwise it keeps its previous value.
	 */
	private int userId, merchantId;
	private int merchantUserInfoId;
	
	int userType;
	Bitmap bitmap = null;
	String nickName="";
	String openId="";
	String userName;
	String passWord;
	WkUserInfo userInfo;
	MerchantInfoData merchantInfo;
	LoginData loginData;
	Tencent mTencent;
	Oauth2AccessToken accessToken;
	WeiboAuth weiboauth;
	SsoHandler ssoHandler;
	/**
	 * Set by wxLogin and cleared in handler case 32 together with WkApplication.resp.
	 */
	public static IWXAPI WXapi;
	/**
	 * Passed as the type extra to RegisterGuideActivity when a third-party account still needs
	 * setup.
	 */
	public static final String OAUTH_TYPE="oauth_type";
	List<Auth> authList;
	int status;
	int role;
	/**
	 * Stays -1 until a successful login response supplies a department id.
	 */
	int deptId=-1;
	String deptName;
	int userInfoId;
	/**
	 * Non-empty only when the launching Intent carries a flagType extra; it turns the register
	 * button into merchant registration and hides fast_login.
	 */
	private String flagType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userType=0;
		if(!StringUtil.isEmpty(getIntent().getStringExtra("flagType"))){
			flagType = getIntent().getStringExtra("flagType");
		}
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results go to whichever SDK object exists: mTencent is created by qqLogin and ssoHandler
		// by weiboLogin, and each stays null until its button is pressed.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, intent);
		}
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}

	/**
	 * Page start and resume here pair with the page end and pause in onPause for Umeng analytics.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// response type 1: WeChat send-auth result
		if (WkApplication.resp != null
				&& WkApplication.resp.getType() == 1) {
	        // The token field of the send-auth response carries the authorization code that
	        // WxRunnable exchanges for an openid; the response is only cleared in handler case 32,
	        // so every resume before that with a non-empty token starts another exchange.
	        weixinCode=((SendAuth.Resp) WkApplication.resp).token;
			if(!StringUtil.isEmpty(weixinCode)){
				new Thread(new WxRunnable(weixinCode)).start();
			}

		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void init() {
		// Both branches set the same title; only the register label and fast_login visibility
		// depend on flagType.
		if (StringUtil.isEmpty(flagType)) {
			titleBar.setTitleText("分享会");
			fast_login.setVisibility(View.VISIBLE);
		} else {
			titleBar.setTitleText("分享会");
			register.setText("申请商户");
			fast_login.setVisibility(View.GONE);
		}
		titleBar.setBtnRightOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		findViewById(R.id.weibo_login_btn).setOnClickListener(this);
		findViewById(R.id.qq_login_btn).setOnClickListener(this);
		findViewById(R.id.wx_login_btn).setOnClickListener(this);
		
		findViewById(R.id.find_back_btn).setOnClickListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.forget_password_btn).setOnClickListener(this);
		findViewById(R.id.login).setVisibility(View.GONE);
		findViewById(R.id.findpassowrd_tv).setVisibility(View.GONE);
		// Prefills the inputs from the saved config; the password is only restored when a username
		// was saved.
		loginConfig = ReConnectService.getLoginConfig(context);
		if (loginConfig.getUsername() != null) {
			username.setText(loginConfig.getUsername());
			if (loginConfig.getPassword() != null) {
				password.setText(loginConfig.getPassword());
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_back_btn:
			cancleStyle();
			// Allows loginOpenfire one retry against another XMPP host if the first attempt
			// reports connect type 5.
			ifReLoginAble=true;
			if (checkData() && validateInternet()) {
				// The ProgressDialog built here is handed to DialogUtil and replaced by the one it
				// returns; handler dismisses that one on every outcome.
				dialog = new ProgressDialog(context);
				dialog.setCancelable(false);
				dialog = DialogUtil.showProgressDialog(context, dialog,
						"正在登录...");
				// Read on the UI thread before the worker starts, because getLoginStr reads these
				// fields from that worker.
				userName = username.getText().toString();
				passWord = password.getText().toString();
				new Thread(runnable).start();
			}
			break;
		case R.id.register: // 商家注册，同 LoginMerchantActivity
			startActivity(new Intent(this, MerchantRegisterActivity.class));
			finish();
			break;
		case R.id.register_btn:
			cancleStyle();
			// With flagType set, registration goes to merchant registration and carries the flag
			// on; otherwise it goes to ordinary user registration. Either way this screen
			// finishes.
			if(!StringUtil.isEmpty(flagType)){
				Intent intent = new Intent(this,MerchantRegisterActivity.class);
				intent.putExtra("flagType", flagType);
				startActivity(intent);
				finish();
				
			}else{
				startActivity(new Intent(this, RegisterActivity.class));
				finish();
			}
			break;
		case R.id.forget_password_btn:
			cancleStyle();
			startActivity(new Intent(this,ForgetPasswordActivity.class));
			break;

		case R.id.weibo_login_btn:// 微博登录
			weiboLogin();
			break;
		case R.id.qq_login_btn:// qq登录
			qqLogin();

			break;
		case R.id.wx_login_btn:// 微信登录
			wxLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * Authorizes through the Weibo SDK; the result reaches the listener through ssoHandler, which
	 * onActivityResult feeds.
	 */
	private void weiboLogin() {
		weiboauth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write");
		ssoHandler = new SsoHandler(this, weiboauth);

		ssoHandler.authorize(new WeiboAuthListener() {
			
			@Override
			public void onWeiboException(WeiboException arg0) {
				DialogUtil.showToast(context, ""+arg0.getMessage());
			}
			
			@Override
			public void onComplete(Bundle arg0) {
				// Only a valid session starts the backend login, with the Weibo uid and status 2;
				// an invalid token ends without any message.
				accessToken = Oauth2AccessToken.parseAccessToken(arg0);
				if (accessToken.isSessionValid()) {
					new Thread(new MyRunnable(accessToken.getUid(), 2)).start();
				}
			}
			
			@Override
			public void onCancel() {
				DialogUtil.showToast(context, "取消授权");
			}
		});
	}

	/**
	 * Only sends the request; the reply is read from WkApplication.resp in onResume once this
	 * activity returns to the front.
	 */
	private void wxLogin() {
		WXapi = WXAPIFactory.createWXAPI(this,
				"YOUR_WX_APP_ID", true);
		WXapi.registerApp("YOUR_WX_APP_ID");
		if(ShareHelper.isWeChatAvailable(context,WXapi)){
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo";
			WXapi.sendReq(req);
		}else{
			DialogUtil.showToast(context, "请安装微信客户端");		
		}
		
	}

	private void qqLogin() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// When the Tencent session is already valid, no login dialog is shown and no backend login
		// starts.
		if (!mTencent.isSessionValid()) {
			mTencent.login(LoginUserActivity.this, "all", new IUiListener() {

				@Override
				public void onError(UiError arg0) {
					DialogUtil.showToast(context, ""+arg0.toString());
				}

				@Override
				public void onComplete(Object arg0) {
					// The openid from the QQ result becomes the id sent to the backend with status
					// 1; a missing openid shows an error toast instead.
					JSONObject object=(JSONObject) arg0;
					String id= object.optString("openid", "");
					if(!StringUtil.isEmpty(id)){
						new Thread(new MyRunnable(id, 1)).start();
					}else{
						DialogUtil.showToast(context, "QQ登录有误");	
					}
				}

				@Override
				public void onCancel() {
					DialogUtil.showToast(context, "取消授权");
				}
			});
		}
	}

	private IRequestListener ireqListener=new IRequestListener() {
		
		@Override
		public void onUnknowException(Exception arg0) {
		}
		
		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0) {
		}
		
		@Override
		public void onComplete(JSONObject arg0) {
        	nickName=arg0.optString("nickname","");
        	new Thread(new MyRunnable(openId, 1)).start();
		}
		
		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0) {
		}
		
		@Override
		public void onHttpStatusException(HttpStatusException arg0) {
		}
		
		@Override
		public void onIOException(IOException arg0) {
		}
		
		@Override
		public void onJSONException(JSONException arg0) {
		}
		
		@Override
		public void onMalformedURLException(MalformedURLException arg0) {
		}
		
		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException arg0) {
		}
	};
	
	/**
	 * Runs on a worker thread: RequestApi.authLogin makes the blocking request with the
	 * third-party id, this device's id and the platform status (1 for QQ, 2 for Weibo, 3 for
	 * WeChat, as the callers here pass it).
	 */
	final void loginAuth(String id,int status) {
		WKReturnAuthLoginData jsonReturnData = RequestApi.authLogin(context, id,CommonUtils.getDeviceId(context),status);
		//disposeData 此方法调用到UI线程
		disposeData(jsonReturnData);
	}

	/**
	 * Carries one platform id and status into loginAuth so the request runs off the UI thread.
	 */
	class MyRunnable implements Runnable {
		String id;
		int status;
		public MyRunnable(String id,int status) {
			this.id=id;
			this.status=status;
		}

		@Override
		public void run() {
			loginAuth(id, status);
		}
	}

	private RequestListener mListener = new RequestListener() {

		@Override
		public void onComplete(String arg0) {
			if (!TextUtils.isEmpty(arg0)) {
				try {
					JSONObject obj = new JSONObject(arg0);
		        	nickName=obj.optString("screen_name","");
				} catch (JSONException e) {
				}
			}
			new Thread(new MyRunnable(accessToken.getUid(), 2)).start();

		}

		@Override
		public void onWeiboException(WeiboException arg0) {
			DialogUtil.showToast(context, arg0.getMessage().toString());

		}
	};
	/**
	 * Exchanges a WeChat authorization code for an openid over HTTP on its own thread, then starts
	 * a second thread for the backend login with status 3.
	 */
	class WxRunnable implements Runnable {
		String code;
		public WxRunnable(String code) {
			this.code=code;
		}

		@Override
		public void run() {
			// The token endpoint comes from the wx_token_url preference and falls back to the
			// literal default; any failure parsing the reply, including a missing openid key,
			// lands in the catch block.
			String result=	HttpFileUtil.httpGetText(PreferenceUtil.getPreferences(context).getString("wx_token_url", "https://api.weixin.qq.com/sns/oauth2/access_token") + "?appid="
							+"YOUR_WX_APP_ID"
							+"&secret="
							+"YOUR_WX_APP_SECRET"
							+"&code="
							+code
							+"&grant_type=authorization_code");
			try {
				JSONObject obj = new JSONObject(result);
				String openid=obj.getString("openid");
				if(!StringUtil.isEmpty(openid)){
					new Thread(new MyRunnable(openid, 3)).start();	
				}else{
					// An empty openid reports the generic error text WkApi builds for a null
					// status.
					Message msg = new Message();
					msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
					msg.what = 28;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Builds a StatusInfo whose describe is the error_data string, so the toast shows
				// that text.
				StatusInfo statusInfo = new StatusInfo();
				statusInfo.setDescribe(getResources().getString(R.string.error_data));
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(context, statusInfo);
				msg.what = 28;
				handler.sendMessage(msg);	
			}
		}
	}	
	private WXCallback wxCallback =new WXCallback() {
		
		@Override
		public void setName(String name, String openId) {
			nickName=name;
	        new Thread(new MyRunnable(openId, 3)).start();

		}
	};
	public static interface WXCallback{
		public void setName(String name, String openId);
	}
	//都后台请求授权登录
	private void disposeData(WKReturnAuthLoginData data) {
		// Runs on the worker thread that made the request, so it may make the blocking upgrade
		// request itself and reaches the UI only through handler. Success needs status 1 plus both
		// login data and user info; anything else takes the error branch.
		if (data != null) {
			if (data.getStatusInfo().getStatus()==1&&data.getLoginData()!=null && data.getWkUserInfo()!=null) {
				loginData=data.getLoginData();
				userInfoId=loginData.getUserInfoId();
				userId=loginData.getUserId();
				merchantId=loginData.getMerchantId();
				// Third-party login takes its status from getAuditStatus, while disposeStatusInfo
				// uses getStatus.
				status=loginData.getAuditStatus();
				role=loginData.getRole();
				deptId=loginData.getDeptId();
				deptName=loginData.getDeptName();
				userInfo=data.getWkUserInfo();
				userType=userInfo.getUserType();
				// Merchant data is read only for user types 1, 2 and 3.
				if(userType==1||userType==2||userType==3){
					merchantInfo=data.getMerchantInfoData();
					if(merchantInfo!=null){
						merchantUserInfoId=merchantInfo.getMerchantUserInfoId();
					}

				}
				authList=data.getList();
				Message msg=new Message();
				msg.what = 32;
				handler.sendMessage(msg);
			}else{
				// Error code 136 asks the backend for upgrade data for this app's version string;
				// only a status-1 reply with non-null data posts code 43 and returns, and every
				// other case falls through to the error toast, code 28.
				if(data.getStatusInfo().getErrorCode() == 136){
					WkReturnUpgradeData data1 = RequestApi.requestUpgrade(context, context.getString(R.string.version));
					if(data1!=null&&WkApi.getStatusCode(data1.getStatusInfo())==1){
						if(data1.getUpgradeData()!=null){
							Message msg = new Message();
							msg.obj=data1.getUpgradeData();
							msg.what = 43;
							handler.sendMessage(msg);
							return;
						}

					}
				}
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(context, data.getStatusInfo());
				msg.what = 28;
				handler.sendMessage(msg);
			}

		} else {
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
			msg.what = 28;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 用于获取登陆json字符串对象
	 */
	final String getLoginStr() {
		// Integer.parseInt throws NumberFormatException if the app_code resource is not a plain
		// integer, and neither this method nor runnable catches it.
		WkSubmitLoginInfo psi = new WkSubmitLoginInfo(userName,passWord,Integer.parseInt(getString(R.string.app_code)));
		Gson gson = new Gson();
		return gson.toJson(psi);
	}

	/**
	 * 用于处理登陆请求返回后的状态信息
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Posts the JSON to user/user_login.do and parses the reply into WKReturnLoginData;
			// disposeStatusInfo is then called on this same worker thread.
			WKReturnLoginData jsonReturnData = WkApi.postAndParse(LoginUserActivity.this, "user/user_login.do",
					getLoginStr(), WKReturnLoginData.class);
			//disposeStatusInfo 此方法调用到UI线程
			disposeStatusInfo(jsonReturnData);
		}
	};
		
	final void disposeStatusInfo(WKReturnLoginData jsonReturnData) {
		if (jsonReturnData != null) {
			// Same success rule as disposeData, but the handler code is 25 and userName and
			// passWord keep the typed values for loginOpenfire.
			if (jsonReturnData.getStatusInfo().getStatus()==1&&jsonReturnData.getLoginData()!=null && jsonReturnData.getWkUserInfo()!=null) {
				userInfoId=jsonReturnData.getLoginData().getUserInfoId();
				userId=jsonReturnData.getLoginData().getUserId();
				merchantId=jsonReturnData.getLoginData().getMerchantId();
				status=jsonReturnData.getLoginData().getStatus();
				role=jsonReturnData.getLoginData().getRole();
				deptId=jsonReturnData.getLoginData().getDeptId();
				deptName=jsonReturnData.getLoginData().getDeptName();
				userInfo=jsonReturnData.getWkUserInfo();
				userType=userInfo.getUserType();
				if(userType==1||userType==2||userType==3){
					merchantInfo=jsonReturnData.getMerchantInfoData();
					if(merchantInfo!=null){
						merchantUserInfoId=merchantInfo.getMerchantUserInfoId();

					}

				}
				authList=jsonReturnData.getList();
				Message msg=new Message();
				msg.what = 25;
				handler.sendMessage(msg);
			} else {
				if(jsonReturnData.getStatusInfo().getErrorCode() == 136){
					// Same upgrade check as in disposeData, made on this worker thread before any
					// error is posted.
					WkReturnUpgradeData data = RequestApi.requestUpgrade(context, context.getString(R.string.version));
					if(data!=null&&WkApi.getStatusCode(data.getStatusInfo())==1){
						if(data.getUpgradeData()!=null){
							Message msg = new Message();
							msg.obj=data.getUpgradeData();
							msg.what = 43;
							handler.sendMessage(msg);
							return;
						}

					}
				}
				// Unlike disposeData, the raw describe text is sent as obj, with the error code in
				// arg1.
				Message msg = new Message();
				msg.arg1 = jsonReturnData.getStatusInfo().getErrorCode();
				msg.obj = jsonReturnData.getStatusInfo()
						.getDescribe();

				msg.what = 28;
				handler.sendMessage(msg);
			}

		} else {
			// A null response posts 28 with no obj, so the dialog closes without a toast.
			Message msg = new Message();
			msg.what = 28;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and turns the worker
	 * codes into UI steps: 28 error, 25 password success, 32 third-party success, 43 upgrade, 210
	 * LoginTask result.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 28:
				if (dialog != null)
					dialog.dismiss();
				if(StringUtil.isNotNull(msg.obj)){
					String error = (String) msg.obj;
					DialogUtil.showToast(LoginUserActivity.this,
							error);
				}
				break;
			case 25:
				loginOpenfire(passWord, userName);
				break;
			case 210:
				if (dialog != null)
					dialog.dismiss();
				// loginData is only set by disposeData, so a non-null value means this result
				// follows a third-party login. That path clears the saved username. When loginData
				// status is not 1, it saves the profile and opens RegisterGuideActivity with the
				// OAUTH_TYPE marker and the user id, instead of going through LoginOpenFire.
				if(loginData!=null){
					WkApplication.IF_LOGIN_OTHER_APP=true;
					loginConfig.setUsername("");
					ReConnectService.saveLoginConfig(context, loginConfig);
					if(loginData.getStatus()==1){
					LoginOpenFire(msg);
					}else{
						saveUserInfo(LoginUserActivity.this, userInfo, userType, status);
						saveMerchantInfo(context, merchantInfo);		
						saveUserAuth(context,role, deptId,deptName,authList);
						Intent intent= new Intent(LoginUserActivity.this, RegisterGuideActivity.class);
						intent.putExtra("type", OAUTH_TYPE);
						intent.putExtra("userId", loginData.getUserId());
						startActivity(intent);
						finish();	
					}
				}else{
					LoginOpenFire(msg);
				}
				CommonUtils.setSoftKeyboardVisible(context,false);
				break;
			case 32:
				if (dialog != null)
					dialog.dismiss();
				// Logs out of QQ and drops the WeChat API and response, so onResume does not
				// repeat the code exchange.
				if(mTencent!=null){
					mTencent.logout(LoginUserActivity.this);	
				}
				if(WXapi!=null&&WkApplication.resp!=null){
		    		WXapi=null;
		    		WkApplication.resp=null;
				}
				userInfoId=loginData.getUserInfoId();
				// The XMPP login uses the numeric user id as username and the password the server
				// returned; for example, user id 1024 gives userName "1024". These fields are also
				// what a type-5 retry reuses.
				userName=loginData.getUserId()+"";
				passWord=loginData.getPassword();
				loginOpenfire(passWord, userName);
				break;
			case 43:
				if (dialog != null)
					dialog.dismiss();
				// Shows the upgrade dialog with the received UpgradeData, or with null when none
				// was attached.
				if(StringUtil.isNotNull(msg.obj)){
					UpgradeData upgradeData = (UpgradeData) msg.obj;
					XmppConnectionManager.getInstance().showUpgradeDialog(context, 3, upgradeData);					
				}else{
					XmppConnectionManager.getInstance().showUpgradeDialog(context, 3, null);			
				}
				break;
			default:
				break;
			}

		}
	};

	final void LoginOpenFire(Message msg) {
		// Expects msg.obj to be the ConnectStatus posted by the LoginTask listener. Only type 3
		// saves the profile, merchant data and permissions and closes the screen; other types show
		// the status text and leave the user here to try again.
		ConnectStatus status = (ConnectStatus) msg.obj;
		DialogUtil.showToast(LoginUserActivity.this,status.getMsg());
		if (dialog != null)
			dialog.dismiss();
		if (status.getType() == 3) {
			// this.status is the login status field, shadowed here by the local ConnectStatus.
			saveUserInfo(LoginUserActivity.this, userInfo, userType,this.status);
			saveMerchantInfo(context, merchantInfo);		
			saveUserAuth(context,role, deptId,deptName,authList);
			finish();
		}
	}
	/**
	 * Writes the user profile through one editor and commits once. user_type and user_status are
	 * written even when userinfo is null. A null or empty tag list is stored as an empty string,
	 * otherwise as Gson JSON.
	 */
	public static void saveUserInfo(Context context, WkUserInfo userinfo,int type,int status) {
		Editor edit = PreferenceUtil.getEditor(context);
		if (userinfo != null) {
			edit.putString("user_city", userinfo.getCity());
			edit.putInt("user_score", userinfo.getScore());
			edit.putString("user_email", userinfo.getEmail());
			edit.putString("user_headUrl", userinfo.getHeadUrl());
			edit.putString("user_nickname", userinfo.getNickname());
			edit.putString("user_phone", userinfo.getPhone());
			edit.putString("user_signature", userinfo.getSignature());
			edit.putInt("user_emailStatus", userinfo.getEmailStatus());
			edit.putInt("user_gender", userinfo.getGender());
			edit.putInt("user_phoneStatus", userinfo.getPhoneStatus());
			edit.putInt("user_id", userinfo.getUserId());	
			edit.putInt("user_infoId", userinfo.getUserInfoId());
			edit.putInt("user_experienceCount", userinfo.getExperienceCount());
			edit.putInt("user_demandCount", userinfo.getDemandCount());
			edit.putInt("user_photocount", userinfo.getExperiencePhotoCount());
			edit.putInt("user_topicCount", userinfo.getTopicCount());
			edit.putInt("user_shareCount", userinfo.getShareCount());
			edit.putInt("user_followCount", userinfo.getFollowCount());
			edit.putInt("user_passwordStatus",userinfo.getPasswordStatus());	
			edit.putString("user_personalinfobg", userinfo.getBackgroundImage());
			edit.putString("user_birthday", userinfo.getBirthday());
			edit.putInt("user_age", userinfo.getAge());
			edit.putString("user_constellation", userinfo.getConstellation());
			if (userinfo.getTagList() != null && userinfo.getTagList().size() > 0) {
				String jsonUserTag = new Gson().toJson(userinfo.getTagList());
				edit.putString("user_usertag", jsonUserTag);

			} else {
				edit.putString("user_usertag", "");
			}
		}
		edit.putInt("user_type", type);
		edit.putInt("user_status", status);
		edit.commit();
	}

	/**
	 * Does nothing for null merchant data, so earlier merchant keys stay in place; otherwise it
	 * writes every merchant field and commits once.
	 */
	public static void saveMerchantInfo(Context context,MerchantInfoData merchantInfo) {
		if(merchantInfo!=null){
			Editor edit = PreferenceUtil.getEditor(context);
			edit.putInt("merchant_id", merchantInfo.getMerchantId());
			edit.putInt("merchant_userInfoId", merchantInfo.getMerchantUserInfoId());
			edit.putString("merchant_name", merchantInfo.getMerchantName());
			edit.putString("merchant_logo", merchantInfo.getLogo());
			edit.putString("merchant_productTypeName", merchantInfo.getProductTypeName());
			edit.putInt("merchant_productTypeId", merchantInfo.getProductTypeId());
			edit.putString("merchant_lisenceId", merchantInfo.getLisenceId());
			edit.putString("merchant_lisenceImg",merchantInfo.getLisenceImg());
			edit.putString("merchant_cityName", merchantInfo.getCityName());
			edit.putString("merchant_address", merchantInfo.getAddress());
			edit.putString("merchant_contacts", merchantInfo.getContacts());
			edit.putString("merchant_phone", merchantInfo.getPhone());
			edit.putInt("merchant_auditStatus",merchantInfo.getAuditStatus());	
			edit.putString("merchant_legalPersonCode", merchantInfo.getLegalPersonCode());
			edit.putString("merchant_legalpersonimg", merchantInfo.getLegalPersonImg());
			edit.putString("merchant_introduction", merchantInfo.getIntroduction());
			edit.putString("merchant_merchantPhone", merchantInfo.getMerchantPhone());
			edit.putString("merchant_openHours", merchantInfo.getOpenHours());
			edit.putString("merchant_backgroundImage", merchantInfo.getBackgroundImage());
			edit.putInt("merchant_topiccount", merchantInfo.getTopicCount());
			edit.putInt("merchant_partycount", merchantInfo.getPartyCount());
			edit.putInt("merchant_fanscount", merchantInfo.getFansCount());
			edit.commit();
		} 
	}
	/**
	 * Replaces stored Auth rows on a shared executor thread, then resets the permissions held by
	 * LoginSuccessInfo. Roles 2 and 3 with no list fall back to getAllAuth; any other role with a
	 * null list keeps the stored rows, and an empty list clears them. Role and department keys are
	 * written on the caller's thread only for roles 2 or 3 or a non-empty deptName.
	 */
	public static void saveUserAuth(final Context context,final int role,int deptId,String deptName,final List<Auth>  authList){
		WkApplication.executorForDealData.submit(new Runnable() {
			
			@Override
			public void run() {
				if((role==2||role==3)&&(authList==null||authList.size()==0)){
					// This local list shadows the parameter, which is null or empty on this
					// branch.
					List<Auth> authList= LoginSuccessInfo.getInstance(context).getAllAuth(context);
					AuthDao.getInstance(context).clearAuths();
					for(Auth auth:authList){
						AuthDao.getInstance(context).saveAuth(auth);
					}
				}else{
					if(authList!=null){
						AuthDao.getInstance(context).clearAuths();
						for(Auth auth:authList){
							AuthDao.getInstance(context).saveAuth(auth);
						}					
					}
				}
				LoginSuccessInfo.getInstance(context).resetUserAuth(context);
			}
		});
		if ((role == 2 || role == 3)
				|| !StringUtil.isEmpty(deptName)) {
			SharedPreferences.Editor edit = PreferenceUtil
					.getEditor(context);
			// Each put commits separately on the same editor.
			edit.putInt("user_role", role).commit();
			edit.putInt("user_deptId", deptId).commit();
			edit.putString("user_deptName", deptName)
					.commit();
		}
	}
	/**
	 * 这里保存了用户登陆信息
	 * @param password
	 * @param username
	 */
	final void loginOpenfire(String password, String username) {
		// Copies every login field into loginConfig, with remember and auto-login on, before
		// LoginTask runs, so disposeStatusInfo or disposeData must already have set them.
		loginConfig.setPassword(password);
		loginConfig.setUsername(username);
		loginConfig.setRemember(true);
		loginConfig.setAutoLogin(true);
		loginConfig.setUserId(userId);
		loginConfig.setUserInfoId(userInfoId);
		loginConfig.setMerchantId(merchantId);
		loginConfig.setMerchantUserInfoId(merchantUserInfoId);
		loginConfig.setUserType(userType);
		loginConfig.setStatus(status);
		loginConfig.setRole(role);
		loginConfig.setDeptId(deptId);
		loginConfig.setDeptName(deptName);
		LoginTask login_task = new LoginTask(this, loginConfig);
		login_task.setListener(new LoginResultListener() {

			@Override
			public void setLoginResult(ConnectStatus status) {
				// Type 5 gets one retry. With ifReLoginAble true, the flag is cleared, the XMPP
				// host is switched and loginOpenfire is called again with the stored userName and
				// passWord. A second type 5 finds the flag false, sets it back to true and posts
				// 210, so fail, retry, fail yields exactly one 210.
				if (status.getType() == 5) {
					LoginSuccessInfo.getInstance(LoginUserActivity.this). setLoginType(1);
					if(ifReLoginAble){
						ifReLoginAble=false;//这里依然没有从openfire服务器上登陆成功					
						ReConnectService.switchXmppHost(context);
						loginOpenfire(passWord, userName);
					}else{
						ifReLoginAble=true;//这里依然没有从openfire服务器上登陆成功					
						Message msg = new Message();
						msg.what =210;
						msg.obj = status;
						handler.sendMessage(msg);
					}
				} else {
					// Login type 3 is recorded only for connect status 3; every other non-5 result
					// records type 1 before posting 210.
					if (status.getType() == 3) {
						LoginSuccessInfo.getInstance(LoginUserActivity.this). setLoginType(3);									
					} else {
						LoginSuccessInfo.getInstance(LoginUserActivity.this). setLoginType(1);									
					}
					Message msg = new Message();
					msg.what =210;
					msg.obj = status;
					handler.sendMessage(msg);
				}
			}
		});
		login_task.execute();
	}

	/**
	 * Requires qqLogin to have created mTencent first.
	 */
	public void loginOut() {
		mTencent.logout(this);
	}
}
