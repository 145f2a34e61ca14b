/*
 * Shows one announcement's web page in a WebView and offers a title-bar popup menu whose entries
 * depend on a mode read from the launch intent. onCreate finishes early when the network is
 * unavailable or the announcement extra is missing. Otherwise it builds the title bar, popup,
 * WebView and listeners in that order. Menu entry 1 builds a share dialog. Entry 2 either opens
 * the edit screen, whose result triggers a background reload, or opens a report screen. Entry 3
 * runs a delete task on a new thread. The delete task, the reload task, the chrome client and the
 * handler are all constructed with this activity.
 */
package com.talridex.merchant;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.ReportActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.ShareToApp;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.entity.WkReturnNotifyListData;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.util.CommonUtils;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.ShareDialog;
import com.talridex.widget.TitleBarView;

public class MerchantAnnounceDetailActivity extends ActivityBackupSupport implements OnClickListener {
	Context context;
	WebView webView;
	TitleBarView titleBar;
	WkReturnNotifyListData.NotifyList notifyItem;
	ProgressDialog progressDialog;
	PopupWindow popupWindow;
	// 0表示更新删除，1：表示分享举报
	private int type;
	/**
	 * Set only when the "data" extra is present; the report branch of onClick reads it, so mode 1
	 * needs that extra.
	 */
	private WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo;
	Handler handler = new MerchantAnnounceDetailHandler(this);
	private View popupView;
	private ShareDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		context = this;
		// The check runs before any view lookup, so on failure the activity finishes before
		// webView or the popup exist.
		if (!CommonUtils.isNetworkAvailable(context)) {
			DialogUtil.showToast(context, "网络连接失败");
			finish();
			return;
		}
		if (getIntent().getSerializableExtra("notifyList") != null) {
			notifyItem = (WkReturnNotifyListData.NotifyList) getIntent().getSerializableExtra("notifyList");
			// A missing "type" extra defaults to 0, which gives the edit/delete menu.
			type = getIntent().getIntExtra("type", 0);
			if (getIntent().getSerializableExtra("data") != null) {
				merchantInfo = (WkReturnMerchantBasicInfoData.MerchantBasicInfo) getIntent().getSerializableExtra(
						"data");
			}
		} else {
			DialogUtil.showToast(context, "加载失败");
			finish();
			return;
		}
		// Order matters: initTitleBar assigns webView and builds the popup from type, setupWebView
		// then configures that webView, and bindListeners needs popupView.
		initTitleBar();
		setupWebView();
		bindListeners();
		setIsCloseView(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
		// The WebView is paused and resumed together with the activity's analytics page timing.
		webView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
	}
	@SuppressLint("SetJavaScriptEnabled") private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportMultipleWindows(true);
		settings.setDefaultTextEncodingName("Utf-8");
		settings.setSupportZoom(true);
		webView.setWebChromeClient(chromeClient);
		String url = notifyItem.getUrl().replaceAll("download=1", "download=0") + "&userInfoId="
				+ LoginSuccessInfo.getInstance(context).getUserInfoId() ;
		webView.loadUrl(url);
	}
	private void initTitleBar() {
		titleBar = (TitleBarView) findViewById(R.id.titlebar);
		titleBar.setBtnLeft(R.drawable.back_icon_bg);
		titleBar.setTitleText("公告详情");
		titleBar.setBtnRight(R.drawable.title_menu_bg);
		titleBar.setBtnLeftOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setBtnRightOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right button toggles the popup, so a second tap while it is open only closes
				// it.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					return;
				}
				// Drops the popup below the tapped button, shifted 5 pixels down.
				popupWindow.showAsDropDown(v, 0, 5);
			}
		});
		// webView is looked up here rather than in setupWebView, which runs next and depends on
		// it.
		webView = (WebView) findViewById(R.id.webview);
		initPopupMenu();
	}
	
	private void initPopupMenu() {
		popupView = LayoutInflater.from(this).inflate(R.layout.layout_titlebar_menu, null);
		RelativeLayout mLayout1 = (RelativeLayout) popupView.findViewById(R.id.view_title_menu_layout1);
		ImageView mIcon1 = (ImageView) popupView.findViewById(R.id.view_title_menu_icon1);
		TextView mText1 = (TextView) popupView.findViewById(R.id.view_title_menu_text1);
		mIcon1.setImageResource(R.drawable.title_menu_share_selector);
		mText1.setText("分享");
		// Mode 0 fills entries 2 and 3 (edit, delete) and makes entry 3 visible; mode 1 fills only
		// entry 2 (report); any other mode labels only entry 1.
		if (type == 0) {
			RelativeLayout mLayout2 = (RelativeLayout) popupView.findViewById(R.id.view_title_menu_layout2);
			ImageView mIcon2 = (ImageView) popupView.findViewById(R.id.view_title_menu_icon2);
			TextView mText2 = (TextView) popupView.findViewById(R.id.view_title_menu_text2);
			mIcon2.setImageResource(R.drawable.title_menu_update_selector);
			mText2.setText("修改");
			RelativeLayout mLayout3 = (RelativeLayout) popupView.findViewById(R.id.view_title_menu_layout3);
			ImageView mIcon3 = (ImageView) popupView.findViewById(R.id.view_title_menu_icon3);
			TextView mText3 = (TextView) popupView.findViewById(R.id.view_title_menu_text3);
			mIcon3.setImageResource(R.drawable.title_menu_delete_selector);
			mLayout3.setVisibility(View.VISIBLE);
			mText3.setText("删除");
		} else if (type == 1) {
			RelativeLayout mLayout2 = (RelativeLayout) popupView.findViewById(R.id.view_title_menu_layout2);
			ImageView mIcon2 = (ImageView) popupView.findViewById(R.id.view_title_menu_icon2);
			TextView mText2 = (TextView) popupView.findViewById(R.id.view_title_menu_text2);
			mIcon2.setImageResource(R.drawable.title_menu_report_selector);
			mText2.setText("举报");
		}
		// Created focusable, so the popup takes key and touch focus while it is shown.
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	}
	private void bindListeners() {
		// All three entries are wired even when entry 3 stays hidden in mode 1.
		popupView.findViewById(R.id.view_title_menu_layout1).setOnClickListener(this);
		popupView.findViewById(R.id.view_title_menu_layout2).setOnClickListener(this);
		popupView.findViewById(R.id.view_title_menu_layout3).setOnClickListener(this);
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// Returning false lets the WebView still handle the touch for scrolling and links
				// after the popup is closed.
				return false;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Clicked links load in this same WebView instead of being passed to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}
	@Override
	public void onClick(View v) {
		// The popup closes before any menu action runs.
		if (popupWindow != null)
			popupWindow.dismiss();
		switch (v.getId()) {
		case R.id.view_title_menu_layout1:
			String imageUrl ;
			if (null != notifyItem) {
				// The first image, if any, becomes the share thumbnail; with no images it is null.
				if (null != notifyItem.getImageUrl() && notifyItem.getImageUrl().size() > 0) {
					imageUrl = notifyItem.getImageUrl().get(0) ;
				} else {
					imageUrl = null ;
				}
				ShareToApp shareToApp = new ShareToApp("","",notifyItem.getContent(),imageUrl,notifyItem.getShortUrl()) ;
				shareDialog = new ShareDialog(context, shareToApp,notifyItem.getUrl()) ;
			}else {
				DialogUtil.showToast(context, "活动信息丢失，请刷新后重试");
			}
			break;
		case R.id.view_title_menu_layout2:
			if (type == 0) {
				// Editing requires the permission code 1004; deleting uses 1003.
				if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1004)) {
					Intent intent = new Intent(context, MerchantUpdateAnnounceActivity.class);
					intent.putExtra("data", notifyItem);
					intent.putExtra("type", "UPDATE_UI");
					// Request code 1 pairs with onActivityResult, which reloads only when both the
					// request code and the result code are 1.
					startActivityForResult(intent, 1);
				} else
					DialogUtil.showToast(context, context.getString(R.string.no_authentication));
				break;
			} else if (type == 1) {
				// A report of type 8 carries the announcement id and the merchant's user id;
				// merchantInfo must be non-null here.
				WkSubmitComplaintInfo info = new WkSubmitComplaintInfo();
				info.setBeInformerUserInfoId(merchantInfo.getUserInfoId());
				info.setType(8);
				info.setTypeId(notifyItem.getNotifyId());
				Intent intent = new Intent(context, ReportActivity.class);
				intent.putExtra("info", info);
				intent.putExtra("name", merchantInfo.getMerchantName());
				if (null != notifyItem.getImageUrl() && notifyItem.getImageUrl().size() > 0) {
					intent.putExtra("image",  notifyItem.getImageUrl().get(0));
				}
				intent.putExtra("content", notifyItem.getContent());
				startActivity(intent);
			}
			break;
		case R.id.view_title_menu_layout3:
			if (LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1003)) {
				// The progress dialog is shown on the UI thread before the delete task starts on a
				// new thread.
				progressDialog = DialogUtil.showProgressDialog(context, progressDialog, "正在删除");
				new Thread(deleteTask).start();
			} else
				DialogUtil.showToast(context, context.getString(R.string.no_authentication));
			break;
		}
	}
	/**
	 * Field initializers run when the activity is constructed, so these runnables and the chrome
	 * client exist before onCreate uses them.
	 */
	Runnable deleteTask = new AnnounceDetailDeleteTask(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 1) {
			reloadData();
		}
	}
	private void reloadData() {
		new Thread(reloadTask).start();
	}
	Runnable reloadTask = new AnnounceDetailLoader(this);
	private WebChromeClient chromeClient = new AnnounceDetailChromeClient(this);
}
