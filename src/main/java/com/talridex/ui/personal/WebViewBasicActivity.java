/*
 * Shows an experience page in a WebView, with a bottom bar and a title-bar popup holding add,
 * edit, append and delete rows. onCreate reads userInfoId, builds the views and popup, applies the
 * WebView settings and shows a loading dialog, and then wires the listeners. That order matters:
 * bindListeners uses popupWindow and the views made in initViews, and setupPopup reads userInfoId.
 * The title bar's right button gets its usable drawable only when userInfoId matches the logged-in
 * user. Every click handled here closes the popup and resets the menu state.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

/**
 * <pre>
 * 用来展示经历的浏览器界面
 * </pre>
 */
public class WebViewBasicActivity extends ActivityBackupSupport implements
		View.OnClickListener {

	protected RelativeLayout backLayout, refreshLayout, forwardLayout;

	protected ImageView backIcon, refreshIcon, forwardIcon;

	protected TextView backText, refreshText, forwardText;

	/**
	 * These rows come from the inflated popup view, except menuLayout, which is in the activity
	 * layout. The append row is hidden in initViews.
	 */
	protected RelativeLayout addLayout, editLayout, appendLayout,
			deleteLayout, menuLayout;

	protected TitleBarView titleBar;

	protected ProgressDialog progressDialog;

	protected WebView webView;

	/**
	 * Created at the end of initViews with full width, content height and focusable set to true.
	 */
	protected PopupWindow popupWindow;

	private LinearLayout bottomBar;

	private View popupView;

	/**
	 * Id of the page's owner. It is compared with the logged-in user's id to pick the title bar's
	 * right-button drawable.
	 */
	int userInfoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_basic_activity);
		// The extra must be present and hold an Integer. The cast and unboxing have no fallback.
		userInfoId = (Integer) getIntent().getSerializableExtra("userInfoId");
		initViews();
		initWebSettings();
		bindListeners();
		setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	/**
	 * <pre>
	 * 初始化布局
	 * </pre>
	 */
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.webview_back_bottom);
		refreshLayout = (RelativeLayout) findViewById(R.id.bottom_refresh);
		menuLayout = (RelativeLayout) findViewById(R.id.bottom_menu);
		bottomBar = (LinearLayout) findViewById(R.id.webview_bottom_bar);
		forwardLayout = (RelativeLayout) findViewById(R.id.webview_forward_bottom);
		backIcon = (ImageView) findViewById(R.id.webview_back_ic);
		refreshIcon = (ImageView) findViewById(R.id.bottom_refresh_ic);
		forwardIcon = (ImageView) findViewById(R.id.webview_forward_ic);
		backText = (TextView) findViewById(R.id.webview_back_text);
		refreshText = (TextView) findViewById(R.id.bottom_refresh_text);
		forwardText = (TextView) findViewById(R.id.webview_forward_text);

		titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		webView = (WebView) findViewById(R.id.head_WebView_forInfo);

		// Inflated without a parent, so its size comes from the PopupWindow built at the end of
		// this method.
		popupView = LayoutInflater.from(this).inflate(
				R.layout.little_popup_for_title_bar, null);

		deleteLayout = (RelativeLayout) popupView
				.findViewById(R.id.appendDeleteLayout);
		appendLayout = (RelativeLayout) popupView
				.findViewById(R.id.appendExperienceLayout);
		appendLayout.setVisibility(View.GONE);
		// The logout row in the shared popup layout is hidden, as is the append row above.
		popupView.findViewById(R.id.popuLogoutLayout).setVisibility(View.GONE);
		editLayout = (RelativeLayout) popupView.findViewById(R.id.editLayout);
		addLayout = (RelativeLayout) popupView.findViewById(R.id.addLayout);

		// setupPopup also configures titleBar, so titleBar must be found before this call.
		setupPopup(popupView);

		popupWindow = new PopupWindow(popupView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
	}

	/**
	 * <pre>
	 * 设置弹出面板
	 * </pre>
	 * 
	 * @param popupView
	 */
	private void setupPopup(View popupView) {
		TextView addText = (TextView) popupView.findViewById(R.id.addText);
		TextView editText = (TextView) popupView.findViewById(R.id.editText);
		TextView appendText = (TextView) popupView
				.findViewById(R.id.appendExpText);
		TextView deleteText = (TextView) popupView
				.findViewById(R.id.appendDText);
		addText.setText("添加");
		editText.setText("修改");
		appendText.setText("追加");
		deleteText.setText("删除");
		titleBar.setBtnLeft(R.drawable.ic_back);
		titleBar.setTitleText("体验详情");
		// The owner check compares userInfoId with the id of the logged-in user stored in
		// LoginSuccessInfo.
		if (userInfoId == LoginSuccessInfo.getInstance(this).getUserInfoId()) {
			titleBar.setBtnRight(R.drawable.btn_title2);
		} else {
			titleBar.setBtnRight(R.drawable.btn_title_cannot_used);
		}
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		forwardLayout.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		appendLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		webView.setWebViewClient(new WebViewBasicClient(this)); // 设置WebViewClient类

		// The right title button and the popup's dismiss listener are wired here, after initViews
		// has created popupWindow.
		titleBar.setBtnRightOnclickListener(new WebViewBasicActionListener(
				this));
		popupWindow.setOnDismissListener(new WebViewBasicDismissListener(this));
		titleBar.setBtnLeftOnclickListener(new WebViewBasicBackListener(this));
		webView.setOnTouchListener(new WebViewBasicTouchListener(this));
	}

	/**
	 * 初始化WebView
	 */
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		// A wide viewport together with overview mode fits the page width to the screen. Zoom
		// stays supported while the built-in zoom controls are off.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false); // 设置内置的缩放控件
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDefaultTextEncodingName("Utf-8");
		webSettings.setSupportZoom(true);

		// The loading dialog opens during settings setup, and the field keeps it for later
		// dismissal.
		progressDialog = DialogUtil.showLoading(this, progressDialog);
	}

	@Override
	public void onClick(View v) {
		// Every click first closes the popup, sets the right button's drawable to btn_title2 and
		// hides menuLayout. The switch has only a default branch, so no per-view action follows.
		popupWindow.dismiss();
		titleBar.setBtnRight(R.drawable.btn_title2);
		menuLayout.setVisibility(View.GONE);
		switch (v.getId()) {
		default:
			break;
		}
	}
}
