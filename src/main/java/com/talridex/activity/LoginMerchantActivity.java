/*
 * Drives merchant sign-in on top of the shared login screen: a login tap starts a worker thread
 * that posts the phone number and password as JSON, and the reply decides the next page. Merchants
 * whose data is incomplete, awaiting review or rejected are sent to the matching merchant page,
 * and this one closes. For an approved merchant, the details are fetched on the same thread and
 * handed to the main thread through the handler. There the chat server login runs with one retry
 * on another host; on success the details are stored in preferences and the merchant home opens.
 * Leaving through the title button, or back in most login states, resets the app to user type 0
 * and restarts the reconnect service.
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.mapapi.search.MKSearch;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.xmpp.XmppConnectionManager;
import com.talridex.entity.ConnectStatus;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WKReturnMerchantLoginData;
import com.talridex.entity.WkReturnMerchantInfoData;
import com.talridex.entity.WkSubmitMerchantLoginInfo;
import com.talridex.praise.LoginResultListener;
import com.talridex.praise.LoginTask;
import com.talridex.merchant.MerchantActivity;
import com.talridex.merchant.MerchantCerfificationFailAcitivity;
import com.talridex.merchant.MerchantCertificationActivity;
import com.talridex.merchant.MerchantFindPasswordActivity;
import com.talridex.merchant.MerchantRegisterActivity;
import com.talridex.merchant.MerchantNewSubmitInfoActivity;
import com.talridex.service.ReConnectService;
import com.talridex.util.PreferenceHelper;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;

public class LoginMerchantActivity extends LoginActivity implements View.OnClickListener{
	MKSearch mMKSearch;
	private ResolveInfo homeInfo;
	
	/**
	 * Runs on the thread started by the login click, so the login request and the follow-up
	 * merchant-info request stay off the main thread; errors and the approved case reach the UI
	 * through handler messages.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			WKReturnMerchantLoginData returnInfo = WkApi.postAndParse(LoginMerchantActivity.this, "merchant/merchant_login.do",getLoginStr(), WKReturnMerchantLoginData.class);
			disposeStatusInfo(returnInfo);
		}
	};

	/**
	 * Copied from the incoming intent only when non-empty, otherwise left null, and forwarded to
	 * the merchant registration page.
	 */
	private String flagType;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userType=1;  //该页面默认是商家
		
		if (!StringUtil.isEmpty(getIntent().getStringExtra("flagType"))) {
			flagType=getIntent().getStringExtra("flagType");
		}
		
		//非主动退出时
		if (!getIntent().getBooleanExtra("isLogoutSelf", true)) {
			// getBooleanExtra defaults to true, so the version check runs only when a caller
			// explicitly passed isLogoutSelf as false.
			XmppConnectionManager.getInstance().handleVersionCheck(this, false, 1, null);
		}
		init();
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the runtime class name, so a subclass reports under its own name.
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); 
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName()); 
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 返回时重置用户类型，重启重连服务并关闭本页面
	 */
	public void onBackPressedDeal(boolean isFinish) {
		// Setting the user type back to 0 and restarting the reconnect service undoes the merchant
		// mode set in onCreate. The isFinish argument is not read, and the page always finishes,
		// its progress dialog with it.
		if (dialog != null) {
			dialog.dismiss();
		}
		WkApplication.USER_TYPE = 0;
		ReConnectService.saveUserType(context, 0);
		Intent reConnectService = new Intent(context, ReConnectService.class);
		context.startService(reConnectService);	
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. With login type 2 or 3 the page stays and the device's
		// home screen is brought up instead; otherwise the merchant mode is reset and the page
		// closes. Other keys go to the base class.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (LoginSuccessInfo.getInstance(context).getLoginType()==2  || LoginSuccessInfo.getInstance(context).getLoginType()==3  ) {   //返回桌面
				ActivityInfo ai = homeInfo.activityInfo;
				Intent startIntent = new Intent(Intent.ACTION_MAIN);
				startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startIntent.setComponent(new ComponentName(
						ai.packageName, ai.name));
				startActivitySafely(startIntent);
			}else {
				onBackPressedDeal(true);
			}
		}else {
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Adds NEW_TASK and swallows a missing or forbidden target, so a failed jump to the home
	 * screen leaves the user on this page instead of crashing.
	 */
	void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		} catch (SecurityException e) {
		}
	}
	
	
	private void init() {
		titleBar.setTitleText("分享会");
		register.setText("申请商户");
		titleBar.setBtnRightOnclickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressedDeal(true);
			}
		});
		
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// Resolves the default home activity once, so onKeyDown can launch it by component name.
		homeInfo = getPackageManager().resolveActivity(intent, 0);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.findpassowrd_tv).setOnClickListener(this);
		// The user login's button, links and sign-ins have no job here (商户登录 logs in).
		findViewById(R.id.find_back_btn).setVisibility(View.GONE);
		findViewById(R.id.register_btn).setVisibility(View.GONE);
		findViewById(R.id.forget_password_btn).setVisibility(View.GONE);
		fast_login.setVisibility(View.GONE);
		loginConfig=ReConnectService.getLoginConfig(context);
		// A saved account with a user id and a password means an earlier chat session may be live,
		// so it is dropped before a merchant logs in.
		if (loginConfig.getUserId()>0 && !StringUtil.isEmpty(loginConfig.getPassword())) {
			XmppConnectionManager.getInstance().disconnect();
		}
		titleBar.setTitleText("商户登入");
		username.setHint("请输入手机号");
		username.setInputType(InputType.TYPE_CLASS_PHONE);
		// The user id is replaced with the stored merchant id, which is 0 until saveUserInfo has
		// stored one, and the password is cleared before the fields are filled.
		loginConfig.setUserId(preferences.getInt("merchant_id", 0));
		loginConfig.setPassword("");
		if (loginConfig.getUsername() != null) {
			username.setText(loginConfig.getUsername());
			password.requestFocus();
		}
		if (loginConfig.getPassword() != null) {
			password.setText(loginConfig.getPassword());
		}
	};
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			cancleStyle();
			ifReLoginAble=true;   //本次是否可重新登陆的标志  注：true当连接点掉时，允许重连一次，如果登陆openfire不成功报错
			// The progress dialog is shown and the worker thread started only after the input and
			// network checks pass. The dialog is not cancelable and is closed by the handler or by
			// onBackPressedDeal.
			if (checkData()&&validateInternet()) {
				dialog = new ProgressDialog(context);
				dialog.setCancelable(false);
				dialog=DialogUtil.showProgressDialog(context, dialog, "正在登入");
				new Thread(runnable).start();
			}
			break;
		case R.id.register:   //跳至商户注册页
			cancleStyle();
			// userType is 1 from onCreate, so the merchant registration branch runs and passes
			// flagType along.
			if (userType == 1)
            {
                Intent intent = new Intent(this, MerchantRegisterActivity.class);
                intent.putExtra("flagType",flagType);
                startActivity(intent);
            } else
            {
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
            }
			break;
		case R.id.findpassowrd_tv:
			cancleStyle();
			Intent intent2 = new Intent(this, MerchantFindPasswordActivity.class);
			startActivity(intent2);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Serializes the current phone and password fields with Gson into the request body for
	 * merchant/merchant_login.do.
	 */
	final String getLoginStr() {
		WkSubmitMerchantLoginInfo loginInfo = new WkSubmitMerchantLoginInfo(
				username.getText().toString(), password.getText()
						.toString());
		Gson gson = new Gson();
		return gson.toJson(loginInfo);
	}
	
	/**
	 * Set only in the approved branch of disposeStatusInfo and read later by loginOpenfire and
	 * saveUserInfo, so they hold the last approved login.
	 */
	private int merchantId;
	private int userId;
	private int userInfoId;  //商户信息编号
	private void disposeStatusInfo(WKReturnMerchantLoginData loginData) {
		if (loginData != null) {
			// A reply counts only when its status is 1 and it carries login data. The data's own
			// status then picks the route: 0 is incomplete info, 1 is awaiting review, 2 is review
			// failed, and any other value is approved.
			if (loginData.getStatusInfo().getStatus() == 1 && loginData.getLoginData()!=null) {
				if (loginData.getLoginData().getStatus() == 0) { // 注册成功，信息没完善
					Intent intent = new Intent(context,MerchantNewSubmitInfoActivity.class);
					intent.putExtra("userInfoId", loginData.getLoginData().getUserInfoId());
					intent.putExtra("merchant_phone",username.getText().toString());
					startActivity(intent);
					// Each non-approved route opens its page first and then closes this one,
					// resetting the user type to 0.
					onBackPressedDeal(false);
				}else if(loginData.getLoginData().getStatus() == 1){  // 待审核状态 
					Intent intent = new Intent(context,MerchantCertificationActivity.class);
					intent.putExtra("merchantId", loginData.getLoginData().getMerchantId());
					startActivity(intent);
					onBackPressedDeal(false);
				}else if(loginData.getLoginData().getStatus() == 2){  // 审核失败状态 
					Intent intent = new Intent(context,MerchantCerfificationFailAcitivity.class);
					intent.putExtra("merchantId", loginData.getLoginData().getMerchantId());
					intent.putExtra("userInfoId", loginData.getLoginData().getUserInfoId());
					startActivity(intent);
					onBackPressedDeal(false);
				}else{ // 审核成功
					merchantId = loginData.getLoginData().getMerchantId();
					userId = loginData.getLoginData().getUserId();
					userInfoId = loginData.getLoginData().getUserInfoId();
					// For an approved merchant, the ids are kept for loginOpenfire and the
					// merchant details are fetched synchronously on this same worker thread; the
					// overload below handles that reply.
					disposeStatusInfo(RequestApi.requestMerchantAuthInfo(context, merchantId));
				}
			} else {
				Message msg=new Message();
				// The error code becomes a string, e.g. code 3 gives "3", which the handler's case
				// 28 looks up for the toast text.
				msg.obj=loginData.getStatusInfo().getErrorCode()+"";
				msg.what=28;
				handler.sendMessage(msg);
			}
		} else {
			Message msg=new Message();
			// With no reply at all there is no error code, so the message carries no text to look
			// up.
			msg.obj=null;
			msg.what=28;
			handler.sendMessage(msg);
		}
	}
	
	WkReturnMerchantInfoData.MerchantInfoData merchantInfoData;
	private void disposeStatusInfo(WkReturnMerchantInfoData infoData) {
		if (infoData != null) {
			if (infoData.getStatusInfo().getStatus() == 1) {
				// Stored for saveUserInfo, which runs only after the chat login succeeds; message
				// 25 starts that login on the main thread.
				merchantInfoData = infoData.getMerchantInfoData();
				Message msg=new Message();
				msg.what=25;
				handler.sendMessage(msg);
			} else {
				Message msg=new Message();
				msg.obj=infoData.getStatusInfo().getErrorCode()+"";
				msg.what=28;
				handler.sendMessage(msg);
			}
		} else {
			Message msg=new Message();
			msg.obj=null;
			msg.what=28;
			handler.sendMessage(msg);
		}
	}
	
	final void noticeDialog() {
		CustomDialogBuilder dialog = new CustomDialogBuilder(this);
		dialog.setMessage("您的提交的商户信息有误， 审核未通过，请联系客服：0755-55501234");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:075555501234"));
				startActivity(intent);
			}
		});
		dialog.setNegativeButton(null, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		dialog.create().show();
	}
	
	/**
	 * Writes the merchant profile in one commit. merchant_id comes from the login reply rather
	 * than the profile and is read back by init on the next visit.
	 */
	final void saveUserInfo(WkReturnMerchantInfoData.MerchantInfoData merchantInfo) {
		SharedPreferences.Editor editor = PreferenceHelper.getEditor(this);
		editor.putInt("merchant_id", merchantId);
		editor.putString("merchant_name",merchantInfo.getMerchantName());
		editor.putString("merchant_logo",merchantInfo.getLogo());
		editor.putString("merchant_productTypeName",merchantInfo.getProductTypeName());
		editor.putString("merchant_lisenceId",merchantInfo.getLisenceId());
		editor.putString("merchant_lisenceImg",merchantInfo.getLisenceImg());
		editor.putString("merchant_cityName",merchantInfo.getCityName());
		editor.putString("merchant_address",merchantInfo.getAddress());
		editor.putString("merchant_contacts",merchantInfo.getContacts());
		editor.putString("merchant_phone",merchantInfo.getPhone());
		editor.putInt("merchant_auditStatus",merchantInfo.getAuditStatus());
		editor.putString("merchant_legalPersonCode",merchantInfo.getLegalPersonCode());
		editor.putString("merchant_legalpersonimg",merchantInfo.getLegalPersonImg());
		editor.commit();
	}
	
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 审核不通过
				if (dialog != null) {
					dialog.dismiss();
				}
				noticeDialog();
				break;

			case 28:// 登陆错误
				if (dialog != null) {
					dialog.dismiss();
				}
				if (StringUtil.isNotEmpty(msg.obj)) {
					String str=(String) msg.obj;
					// CommonUtils maps the string error code to display text before the toast is
					// shown.
					DialogUtil.showToast(LoginMerchantActivity.this, CommonUtils.getLocalizedMessage(LoginMerchantActivity.this, str));
				}
				break;
				
			case 25: // 商户信息获取成功，登陆openfire
				loginOpenfire();
				
				
				break;
			case 0: // 登陆openfire的结果
				ConnectStatus status = (ConnectStatus) msg.obj;
				DialogUtil.showToast(LoginMerchantActivity.this,status.getMsg());
				
				if (dialog != null) {
					dialog.dismiss();
				}
				
				if (status.getType() == 3) { // 如果登陆成功，则保存基础数据
					// merchantInfoData was set before message 25 was sent, so a type-3 result from
					// a login started there finds it filled.
					saveUserInfo(merchantInfoData);
					
					// The broadcast's action names MainActivity's receiver and carries type 1.
					Intent intent = new Intent("MainActivity.BroadcastReceiver");  
					intent.putExtra("type", 1);  
					context.sendBroadcast(intent);
					
					// 跳转商户主页
					Intent activityMerchantIntent = new Intent(context, MerchantActivity.class);
					startActivity(activityMerchantIntent);
					// Finishing without onBackPressedDeal keeps user type 1 instead of resetting
					// it to 0.
					finish();
				} 
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Copies the form and the ids from the approved login into the shared config, marked as
	 * remembered and auto-login, and runs a LoginTask. Its listener reports each final outcome
	 * through message 0.
	 */
	final void loginOpenfire(){
		loginConfig.setPassword(password.getText().toString());
		loginConfig.setUsername(username.getText().toString());
		loginConfig.setRemember(true);
		loginConfig.setAutoLogin(true);
		loginConfig.setMerchantId(merchantId);
		loginConfig.setUserId(userId);
		loginConfig.setUserInfoId(userInfoId);
		// Only an approved merchant gets here; the merchant home shows for user type 1.
		loginConfig.setUserType(1);
		LoginTask loginTask = new LoginTask(this,loginConfig);
		loginTask.setListener(new LoginResultListener() {
			public void setLoginResult(ConnectStatus status) {
				// Type 5 gets one retry. For example, a first type 5 with ifReLoginAble true flips
				// the flag to false, switches the XMPP host and calls loginOpenfire again; a
				// second type 5 sets the flag back to true and reports the failure.
				if (status.getType() == 5) {
					LoginSuccessInfo.getInstance(LoginMerchantActivity.this).setLoginType(1);
					if (ifReLoginAble) {
						ifReLoginAble=false;
						ReConnectService.switchXmppHost(context);
						loginOpenfire();
					}else {
						ifReLoginAble=true;
						
						Message msg=new Message();
						msg.what=0;
						msg.obj=status;
						handler.sendMessage(msg);
					}
				}else {
					// Login type 3 marks a successful chat login; onKeyDown then sends back
					// presses to the home screen instead of closing the page.
					if (status.getType()==3) {
						LoginSuccessInfo.getInstance(LoginMerchantActivity.this).setLoginType(3);
					}else {
						LoginSuccessInfo.getInstance(LoginMerchantActivity.this).setLoginType(1);
					}
					Message msg=new Message();
					msg.what=0;
					msg.obj=status;
					handler.sendMessage(msg);
				}
			}
		});
		loginTask.execute(new String[0]);// 登陆openfire
	}
	
}
