/*
 * Settings screen that wires each row to an action and passes background work back to the UI
 * thread. Upgrade checks and cache clearing run as Runnables on new threads, and their results
 * arrive as codes 0x18, 0x19 and 0x20 at uiHandler. That handler dismisses progressDialog and
 * shows a toast or the upgrade dialog. Dialog buttons are separate listener classes that call back
 * into package-private members such as openAccountPage and startUpgradeDownload. One lazily
 * created instance is shared, and it keeps its inflated root view when its view is re-created.
 */
package com.talridex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.FeedbackActivity;
import com.talridex.activity.FragmentBackupSupport;
import com.talridex.activity.HelpActivity;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.SettingNoticeActivity;
import com.talridex.activity.WkApplication;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.UpgradeData;
import com.talridex.entity.WkReturnUpgradeData;
import com.talridex.service.DownloadBinder;
import com.talridex.service.UpDatateService;
import com.talridex.util.CommonUtils;
import com.talridex.util.MainTabController;
import com.talridex.util.StorageFiles;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;
import com.talridex.xmpp.XmppConnectionManager;

public class SettingFragment extends FragmentBackupSupport implements
		View.OnClickListener {

	private TextView versionText;
	private TitleBarView titleBar;
	private LinearLayout userLayout;
	/**
	 * The row clicked for an upgrade check, kept so SettingHandler can pass it to
	 * showUpgradeDialog.
	 */
	View clickedView;
	/**
	 * Set from getActivity() in onCreateView; background tasks and dialog listeners all read it.
	 */
	Context context;
	private Button introButton;
	private View rootView;

	/**
	 * Each click starts the same Runnable instance on a new Thread, so one instance may run more
	 * than once.
	 */
	Runnable upgradeCheckTask = new UpgradeCheckTask(this), clearCacheTask = new ClearCacheTask(this);

	/**
	 * Built without a Looper argument, so it posts to the thread that constructs the fragment;
	 * background tasks send their results here.
	 */
	Handler uiHandler = new SettingHandler(this);

	/**
	 * Shared with SettingHandler, which dismisses it on every message.
	 */
	ProgressDialog progressDialog;
	DownloadBinder downloadService;

	ServiceConnection downloadConnection = new DownloadServiceConnection(this);

	private static SettingFragment instance;

	/**
	 * Lazy, unsynchronized singleton; AboutBackClickListener returns to this same instance, so its
	 * fields and rootView survive the round trip.
	 */
	public static SettingFragment getInstance() {
		if (instance == null) {
			instance = new SettingFragment();
		}
		return instance;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		MainTabController.getInstance().updateBottomBarVisibility();
		View view;
		// The cached view must be detached from its old parent first, because a View can have only
		// one parent and adding it again would throw.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			view = rootView;
		} else {
			initViews(inflater);
			view = rootView;
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A user id of 0 means no one is logged in, so the user section is hidden.
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
			userLayout.setVisibility(View.GONE);
		} else {
			userLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		WkApplication.USER_TYPE = 0;
	}

	private void initViews(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_setting, null);

		rootView.findViewById(R.id.notice_layout).setOnClickListener(this);
		rootView.findViewById(R.id.clear_cache_layout).setOnClickListener(this);
		rootView.findViewById(R.id.uploadversion_layout)
				.setOnClickListener(this);
		rootView.findViewById(R.id.advice_layout).setOnClickListener(this);

		rootView.findViewById(R.id.about_layout).setOnClickListener(this);
		userLayout = (LinearLayout) rootView.findViewById(R.id.user_layout);

		rootView.findViewById(R.id.button_logout)
				.setOnClickListener(this);

		introButton = (Button) rootView.findViewById(R.id.introduct_help);
		introButton.setText("功能简介");
		rootView.findViewById(R.id.introduct_help).setOnClickListener(this);

		versionText = (TextView) rootView.findViewById(R.id.version_text);
		versionText.setText(new StringBuilder().append(
				CommonUtils.getVersionName(context)).toString());

		titleBar = (TitleBarView) rootView.findViewById(R.id.titleBar);
		titleBar.setTitleText("设置");
		titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE,
				View.GONE);
		titleBar.setBtnLeft(R.drawable.titlebar_back);
		titleBar.setBtnLeftOnclickListener(new SettingBackClickListener(this));
		setBackupFragment(rootView, null, new SettingCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uploadversion_layout:

			// The returned dialog is kept in the field so that SettingHandler dismisses the one
			// actually on screen.
			progressDialog = DialogUtil.showLoadingDialog(context,
					progressDialog, "检查中...");

			// Stored before the thread starts so it is in place when the 0x19 result reaches
			// SettingHandler.
			clickedView = v;
			new Thread(upgradeCheckTask).start();

			break;
		case R.id.clear_cache_layout:

			showClearCacheDialog(v);
			break;
		case R.id.notice_layout:

			startActivity(new Intent(context, SettingNoticeActivity.class));

			break;
		case R.id.advice_layout:

			startActivity(new Intent(context, FeedbackActivity.class));

			break;
		case R.id.about_layout:

			// AboutFragment loads its page over the network, so while offline only a toast is
			// shown and the screen is not swapped.
			if (!CommonUtils.isNetworkAvailable(getActivity())) {
				DialogUtil.showToast(getActivity(), "网络连接不可用,请稍后重试");
			} else {
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.linearcontainer, AboutFragment.getInstance())
						.commit();
			}

			break;
		case R.id.introduct_help:

			startActivity(new Intent(context, HelpActivity.class));

			break;
		case R.id.button_logout:
			showExitDialog();
		}
	}

	/**
	 * With no logged-in user (id 0) this opens the login screen; otherwise it calls
	 * XmppConnectionManager.handleVersionCheck with true, 0 and null. In both cases the first tab
	 * is selected afterwards.
	 */
	final void openAccountPage() {
		if (LoginSuccessInfo.getInstance(context).getUserInfoId() == 0) {
			Intent intent = new Intent(context, LoginUserActivity.class);
			startActivity(intent);
		} else {
			XmppConnectionManager.getInstance().handleVersionCheck(context, true, 0, null);
		}
		MainTabController.getInstance().selectTab(0);
	}

	public void showExitDialog() {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("提示");

		builder.setMessage("确定要退出吗？");
		builder.setPositiveButton("确定", new LogoutConfirmListener(this));
		builder.setNegativeButton("取消", new LogoutCancelListener(this));
		builder.create().show();
	}

	/**
	 * Runs on the UpgradeCheckTask thread, so it only posts messages. Status code 1 sends 0x19
	 * with the UpgradeData; any other status, or a null reply, sends 0x18 with the text from
	 * getErrorMessage.
	 */
	void handleUpgradeResult(WkReturnUpgradeData data) {
		if (data != null) {
			if (WkApi.getStatusCode(data.getStatusInfo()) == 1) {
				Message message = new Message();
				message.what = 0x19;
				message.obj = data.getUpgradeData();
				uiHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 0x18;
				message.obj = WkApi.getErrorMessage(context, data.getStatusInfo());
				uiHandler.sendMessage(message);
			}
		} else {
			Message message = new Message();
			message.what = 0x18;
			message.obj = WkApi.getErrorMessage(context, (StatusInfo) null);
			uiHandler.sendMessage(message);
		}
	}

	public void showUpgradeDialog(final View view, final UpgradeData data) {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new UpgradeConfirmListener(this, data));
		builder.setNegativeButton("取消", new UpgradeCancelListener(this));
		builder.create().show();
	}

	private void showClearCacheDialog(final View view) {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setMessage("是否确认清除缓存？");
		builder.setPositiveButton("确定", new ClearCacheConfirmListener(this));
		builder.setNegativeButton("取消", new ClearCacheCancelListener(this));
		builder.create().show();
	}

	/**
	 * When the application reports isDownload(), the URL goes to UpDatateService as the urls
	 * extra, and the service is both started and bound so DownloadServiceConnection can call
	 * startDownload. Otherwise the APK file that StorageFiles maps to this URL is passed to
	 * installApk.
	 */
	void startUpgradeDownload(String url) {
		if (WkApplication.getInstance().isDownload()) {
			Intent intent = new Intent(context, UpDatateService.class);
			intent.putExtra("urls", url);
			context.startService(intent);
			context.bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
		} else {
			CommonUtils.installApk(StorageFiles.getApkFile(context, url).getPath(), context);
		}
	}

}
