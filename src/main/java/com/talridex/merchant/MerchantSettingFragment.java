/*
 * Settings screen fragment for the merchant home page, with buttons for notices, cache clearing,
 * upgrade checks, feedback and logout. An upgrade check shows a progress dialog and runs
 * checkUpgradeTask on a new thread. handleUpgradeResult turns a server reply into messages for
 * upgradeHandler, and startUpdate then either starts and binds the download service or installs
 * the APK file stored for the URL. Dialog button listeners and background tasks are separate
 * classes that get this fragment, so they can use its package-private fields.
 */
package com.talridex.merchant;

import java.io.File;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.api.WkApi;
import com.talridex.activity.FeedbackActivity;
import com.talridex.activity.SettingNoticeActivity;
import com.talridex.activity.WkApplication;
import com.talridex.entity.UpgradeData;
import com.talridex.entity.WkReturnUpgradeData;
import com.talridex.entity.WkSubmitVersionCode;
import com.talridex.service.DownloadBinder;
import com.talridex.service.UpDatateService;
import com.talridex.util.StorageFiles;
import com.talridex.util.CommonUtils;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

/**
 * 
 * 首页-账户设置界面
 *
 */
public class MerchantSettingFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Set to the upgrade button just before the check thread starts, so later upgrade steps can
	 * reach it.
	 */
	View clickedView;								//点击的按钮
	Context context;
	
	private View rootView;							//根view
	private TextView versionText;
	
	DownloadBinder downloadService;	  				 			//下载确务
	/**
	 * Passed back into DialogUtil on each upgrade click, so the same dialog object can be reused.
	 */
	ProgressDialog progressDialog;       			//检查更新对话框
	
	private TitleBarView titleBar;
	
	Runnable checkUpgradeTask = new CheckUpgradeRunnable(this);
	Handler upgradeHandler = new UpgradeHandler(this);
	Runnable backgroundTask = new ImageCacheClearTask(this);
	
	ServiceConnection downloadConnection = new DownloadServiceConnection(this);
	

	final void onCheckComplete() {
	}
	
	final String buildVersionCheckJson() {
		WkSubmitVersionCode submitVersionCode = new WkSubmitVersionCode(
				CommonUtils.getVersionName(context));
		Gson gson = new Gson();
		return gson.toJson(submitVersionCode);		
	}
	
	/**
	 * Sends what=0 with the UpgradeData when the status code is 1, and what=2 otherwise. For
	 * example, status code 3 gives what=2 and obj=3, while a null reply gives what=2 and obj=0.
	 */
	void handleUpgradeResult( WkReturnUpgradeData upgradeDatas ) {
		
		if( upgradeDatas != null ) {
			
			int errorCode = WkApi.getStatusCode( upgradeDatas.getStatusInfo() );
			
			if( errorCode == 1 ) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = upgradeDatas.getUpgradeData();
				upgradeHandler.sendMessage( msg );
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = errorCode;
				upgradeHandler.sendMessage( msg );
			}
		} else {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = 0;
			upgradeHandler.sendMessage( msg );
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Marks tab 5 as selected in the main fragment each time the view is created, including
		// when the cached view is reused.
		MerchantMainFragment.getInstance().setSelectedTab(5);
		context = getActivity();
		// rootView outlives onCreateView calls. A View can have only one parent, so it is detached
		// from its old parent before being returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}

		} else {
			initView(inflater);			
		}
		return rootView;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page opened in onResume, under the same simple class name.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	private void initView(LayoutInflater inflater) {
		// Inflated without a parent, since onCreateView returns it and the fragment attaches it
		// later.
		rootView = inflater.inflate(R.layout.merchant_page_setting, null);
		rootView.findViewById(R.id.MerAccountNoticeBtn).setOnClickListener(this);
		rootView.findViewById(R.id.clearCacheBtn).setOnClickListener(this);
		rootView.findViewById(R.id.MerUpgradeBtn).setOnClickListener(this);
		rootView.findViewById(R.id.merOpinionCommentBtn).setOnClickListener(this);
		rootView.findViewById(R.id.exitButton).setOnClickListener(this);
		rootView.findViewById(R.id.MerCreditLayout).setVisibility( View.GONE );
		
		versionText = (TextView) rootView.findViewById(R.id.cacheSizeText);
		// The view with the id cacheSizeText shows the app's version name.
		versionText.setText( new StringBuilder().append( CommonUtils.getVersionName(context) ).toString() );
		
		

		titleBar = (TitleBarView) rootView.findViewById(R.id.titlebar);
		titleBar.setTitleText("设置");
		// 0x00 and 0x08 are the values of View.VISIBLE and View.GONE.
		titleBar.setButtonsVisibility(0x00, 0x00, 0x08);
		titleBar.setBtnLeft(R.drawable.more_back_btn);
		titleBar.setBtnLeftOnclickListener(new SettingBackClickListener(this));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MerAccountNoticeBtn:
			Intent accountIntent = new Intent(context, SettingNoticeActivity.class);
			startActivity(accountIntent);
			break;
		case R.id.clearCacheBtn:// 清理缓存
			showClearCacheDialog(v);
			break;
		// A new thread starts on every click, so rapid clicks run several checks at once.
		case R.id.MerUpgradeBtn: {
			// The previous dialog is passed in so DialogUtil can reuse it rather than stacking a
			// second one.
			progressDialog = DialogUtil.showProgressDialog( context,
					progressDialog, "检查中...");
			clickedView = v;
			// The check runs off the UI thread. Its results come back only through messages to
			// upgradeHandler.
			new Thread( checkUpgradeTask ).start();
			break;
		}
		
		case R.id.merOpinionCommentBtn: {
			Intent intent = new Intent(context, FeedbackActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.exitButton: {
			showExitDialog();
			break;
		}
		default:
			break;
		}
	}
	
	
	/**
	 * 退出对话框
	 */
	private void showExitDialog(){
		CustomDialogBuilder exitDialog = new CustomDialogBuilder(context);
		exitDialog.setTitle("提示");
		exitDialog.setMessage("确定要退出吗？");
		exitDialog.setPositiveButton("确定", new LogoutConfirmListener(this));
	    exitDialog.setNegativeButton("取消", new LogoutCancelListener(this) );
		exitDialog.create().show();
	}
	
	
	/**
	 * 升级提示对话框
	 * 
	 * @param view
	 */
	public void showUpgradeDialog(final View view, final UpgradeData updateInfo) {		
		// No message is set. The confirm listener is given updateInfo so it can act on the chosen
		// upgrade.
		CustomDialogBuilder upgradeDialog = new CustomDialogBuilder(context);
		upgradeDialog.setTitle("提示");
		upgradeDialog.setPositiveButton("确定", new UpgradeConfirmListener(this, updateInfo));
		upgradeDialog.setNegativeButton("取消", new UpgradeCancelListener(this) );
		upgradeDialog.create().show();
	}
	
	/**
	 * 开始更新
	 * @param url
	 */
	void startUpdate(String url){
		// 是否后台下载
		if( WkApplication.getInstance().isDownload() ){	
			// 启动下载服务
			Intent intent = new Intent(context,
					UpDatateService.class);
			intent.putExtra("urls", url);
			// The service is started as well as bound, so it keeps running after
			// downloadConnection is unbound. Binding lets the connection attach download
			// listeners.
			context.startService(intent);
			// 连接服务，给下载事件加监听
			context.bindService(intent,
					downloadConnection,
					Context.BIND_AUTO_CREATE);
		}else{
			// StorageFiles maps the URL to the local APK path that installApk opens.
			File downloadFile = StorageFiles.getApkFile( context, url );
			CommonUtils.installApk( downloadFile.getPath(), context );
		}
	}
	
	
	/**
	 * 清理缓存对话框
	 * 
	 * @param view
	 */
	private void showClearCacheDialog(final View view) {
		CustomDialogBuilder clearDialog = new CustomDialogBuilder(context);
		clearDialog.setMessage("是否确认清楚缓存？");
		// Clearing runs only from the confirm listener, so cancelling leaves the cache as it is.
		clearDialog.setPositiveButton("确定", new ClearCacheConfirmListener(this));
		clearDialog.setNegativeButton("取消", new ClearCacheCancelListener(this));
		clearDialog.create().show();
	}
}
