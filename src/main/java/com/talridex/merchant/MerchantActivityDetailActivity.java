/*
 * Shows one merchant activity in a WebView and offers pin, edit, cancel and delete from a title
 * bar popup. onCreate reads the Party from the intent, builds the menu and WebView, loads the URL
 * it already has, then starts detailTask to fetch the details. Background tasks report through
 * MerchantActivityDetailHandler, which reloads the page, refreshes the list or closes the screen.
 * The inherited dialog field is set by progressDialog and dismissed by that handler on every
 * message.
 */
package com.talridex.merchant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnPartyListData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

/**
 * 商家活动详情：WebView 展示活动页面，标题栏菜单可置顶、修改(1304)、取消、删除(1303)
 */
public class MerchantActivityDetailActivity extends ActivityBackupSupport implements OnClickListener {
	Context context;
	/** 列表传入的活动（"data"），详情加载后补全 */
	WkReturnPartyListData.Party party;
	/** 当前登录者类型：0 普通用户，1 商户 */
	int userType;
	TitleBarView titleBarView;
	WebView webView;
	PopupWindow popupMenu;
	/**
	 * Made at field initialisation, so it is bound to the thread building the activity, the main
	 * thread; the tasks post their results here.
	 */
	Handler handler = new MerchantActivityDetailHandler(this);
	/**
	 * Each task object is built once; every action starts a new Thread running the same instance.
	 */
	Runnable detailTask = new MerchantActivityDetailLoader(this);
	Runnable topTask = new PartyTopTask(this);
	Runnable cancelTask = new PartyCancelTask(this);
	Runnable deleteTask = new PartyDeleteTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.merchant_activity_detail);
		party = (WkReturnPartyListData.Party) getIntent().getSerializableExtra("data");
		// With the extra missing, the screen toasts, finishes and returns before any view is set
		// up, since showDetail reads party.
		if (party == null) {
			DialogUtil.showToast(context, "活动信息丢失，请刷新后重试");
			finish();
			return;
		}
		// Read once here and not refreshed while the screen stays open.
		userType = LoginSuccessInfo.getInstance(context).getUserType();
		titleBarView = (TitleBarView) findViewById(R.id.titlebar);
		titleBarView.setTitleText("活动详情");
		titleBarView.setBtnLeft(R.drawable.back_icon_bg);
		titleBarView.setBtnLeftOnclickListener(new MerchantDetailBackListener(this));
		titleBarView.setBtnRight(R.drawable.title_menu_bg);
		titleBarView.setBtnRightOnclickListener(new MerchantDetailPopupListener(this));
		initPopupMenu();
		webView = (WebView) findViewById(R.id.webview);
		setupWebView();
		// Loads the URL passed from the list right away; when detailTask finishes, message 45
		// calls showDetail again.
		showDetail();
		new Thread(detailTask).start();
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		// Wide viewport with overview mode scales the page so its width fits the screen.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("Utf-8");
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.setWebChromeClient(new ActivityDetailChromeClient(this));
		webView.setOnTouchListener(new ActivityDetailTouchListener(this));
	}

	private void initPopupMenu() {
		View popupView = LayoutInflater.from(this).inflate(R.layout.merchant_activity_detail_menu, null);
		popupView.findViewById(R.id.activity_menu_top).setOnClickListener(this);
		popupView.findViewById(R.id.activity_menu_edit).setOnClickListener(this);
		popupView.findViewById(R.id.activity_menu_cancel).setOnClickListener(this);
		popupView.findViewById(R.id.activity_menu_delete).setOnClickListener(this);
		// Focusable, so the popup receives key events such as back while it is open.
		popupMenu = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	}

	/**
	 * 加载活动页面（详情接口返回 url 后调用）
	 */
	void showDetail() {
		// A null or empty URL loads nothing, so the WebView keeps showing what it had.
		if (StringUtil.isNotEmpty(party.getUrl())) {
			// replaceAll takes a regular expression; this pattern has no special characters, so it
			// matches literally, and every occurrence is replaced.
			String url = party.getUrl().replaceAll("download=1", "download=0");
			// A URL ending in ?id=7 gets &userInfoId=42 appended; one without ? gets
			// ?userInfoId=42.
			url = url + (url.contains("?") ? "&" : "?") + "userInfoId="
					+ LoginSuccessInfo.getInstance(context).getUserInfoId();
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		// The menu closes before any branch, so permission toasts appear over the page.
		popupMenu.dismiss();
		LoginSuccessInfo info = LoginSuccessInfo.getInstance(context);
		switch (v.getId()) {
		case R.id.activity_menu_top:
			// Pin and cancel start without a permission check; only edit (1304) and delete (1303)
			// check isHaveAuth.
			progressDialog("正在置顶");
			new Thread(topTask).start();
			break;
		case R.id.activity_menu_edit:
			if (info.isHaveAuth(context, 1304)) {
				Intent intent = new Intent(context, MerchantUpdateActivity.class);
				intent.putExtra("data", party);
				intent.putExtra("actionType", "UPDATE_UI");
				// Request code 1 pairs with the check in onActivityResult.
				startActivityForResult(intent, 1);
			} else {
				DialogUtil.showToast(context, getString(R.string.no_permission));
			}
			break;
		case R.id.activity_menu_cancel:
			progressDialog("正在取消");
			new Thread(cancelTask).start();
			break;
		case R.id.activity_menu_delete:
			if (info.isHaveAuth(context, 1303)) {
				progressDialog("正在删除");
				new Thread(deleteTask).start();
			} else {
				DialogUtil.showToast(context, getString(R.string.no_permission));
			}
			break;
		default:
			break;
		}
	}

	private void progressDialog(String message) {
		// The returned dialog is kept in the inherited field so the handler can dismiss it.
		dialog = DialogUtil.showProgressDialog(context, dialog, message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 修改成功（结果码1）后重新加载详情
		if (requestCode == 1 && resultCode == 1) {
			// The refetch reports through message 45, which reloads the page.
			new Thread(detailTask).start();
		}
	}
}
