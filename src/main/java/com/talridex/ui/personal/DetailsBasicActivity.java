/*
 * Base screen that shows one detail page in a WebView, with a title bar, footer icons and a popup
 * view whose parts are exposed as protected fields. onCreate binds all views and sets up the title
 * bar first, then, only if the network is available, configures and loads the WebView before
 * starting the entry animation and attaching the touch listener. If the network is not available
 * it shows a toast and finishes. onPause and onResume forward to the WebView so the page pauses
 * and resumes with the screen.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.CommonUtils;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.RelativeLayoutBackupSupport;
import com.talridex.widget.ShareDialog;
import com.talridex.widget.TitleBarView;

public class DetailsBasicActivity extends ActivityBackupSupport {

	protected TitleBarView titleBar;
	protected WebView webView;
	protected PopupWindow popupWindow;
	protected View popupView;
	protected RelativeLayout popupItemOne;
	protected RelativeLayout popupItemTwo;
	protected RelativeLayout popupItemThree;
	protected RelativeLayout headerLayout;
	protected RelativeLayout contentLayout;

	protected RelativeLayout bottomLayout;
	protected RelativeLayout footerLayout;
	protected ImageView iconOne;
	protected ImageView iconTwo;
	protected ImageView iconThree;
	protected TextView labelOne;
	protected TextView labelTwo;
	protected TextView labelThree;
	protected ProgressDialog progressDialog;

	/**
	 * Built from the "detailsUrl" extra; a missing extra becomes the literal text "null", because
	 * String.valueOf turns a null reference into "null".
	 */
	protected String detailsUrl;
	protected LinearLayout animLayout;
	protected RelativeLayoutBackupSupport rootLayout;
	protected ShareDialog detailsHelper;
	protected TextView infoText;
	
	/**
	 * One client instance is created per activity and installed in setupWebView.
	 */
	private WebChromeClient chromeClient = new DetailsWebChromeClient(this);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_guide_details);
		detailsUrl = new StringBuilder(String.valueOf((String) getIntent().getSerializableExtra(
				"detailsUrl"))).toString();
		initViews();
		// Offline, the WebView is never configured or loaded and the screen closes right after the
		// toast "网络连接失败" (network connection failed).
		if (CommonUtils.isNetworkAvailable(this)) {
			setupWebView();
			setupAnimationAndTouch();
		} else {
			DialogUtil.showToast(this, "网络连接失败");
			this.finish();
		}

	}

	private void initViews() {
		animLayout = (LinearLayout) findViewById(R.id.detailsLayout);
		rootLayout = (RelativeLayoutBackupSupport) findViewById(R.id.root_layout);
		headerLayout = (RelativeLayout) findViewById(R.id.wk_details_header_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.wk_details_content);
		bottomLayout = (RelativeLayout) findViewById(R.id.wk_details_bottom_layout);
		footerLayout = (RelativeLayout) findViewById(R.id.wk_details_footer_layout);
		iconOne = (ImageView) findViewById(R.id.wk_details_footer_icon_one);
		iconTwo = (ImageView) findViewById(R.id.wk_details_footer_icon_two);
		iconThree = (ImageView) findViewById(R.id.wk_details_footer_icon_three);
		labelOne = (TextView) findViewById(R.id.wk_details_label_one);
		labelTwo = (TextView) findViewById(R.id.wk_details_label_two);
		labelThree = (TextView) findViewById(R.id.wk_details_label_three);
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		webView = (WebView) findViewById(R.id.experience_details_web);
		popupView = LayoutInflater.from(this).inflate(
				R.layout.line_description_method_select, null);
		popupItemOne = (RelativeLayout) popupView
				.findViewById(R.id.wk_details_popup_item_one);
		popupItemTwo = (RelativeLayout) popupView
				.findViewById(R.id.wk_details_popup_item_two);
		popupItemThree = (RelativeLayout) popupView
				.findViewById(R.id.wk_details_popup_item_three);
		initTitleBar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets the WebView pause its own work together with the activity; onResume below resumes
		// it.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	private void initTitleBar() {
		// Shows the left, title and right buttons, with a share icon on the right and a back icon
		// on the left.
		titleBar.setButtonsVisibility(View.VISIBLE,View.VISIBLE,View.VISIBLE);
		titleBar.setBtnRight(R.drawable.selector_share);
		titleBar.setBtnLeft(R.drawable.selector_back);
		titleBar.setTitleText("体验详情");
	}

	private void setupAnimationAndTouch() {
		// The entry animation plays on the details layout before the WebView's touch listener is
		// attached.
		animLayout.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.experience_pic_select_show_animation));
		webView.setOnTouchListener(new DetailsTouchListener(this));
	}

	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// JavaScript and multiple windows are enabled; zoom is supported but the built-in zoom
		// controls are off, and the page is fitted to the screen width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDefaultTextEncodingName("Utf-8");
		webSettings.setSupportZoom(true);
		int type = WkApplication.USER_TYPE;
		webView.setWebChromeClient(chromeClient);
		// Turns download=1 into download=0 and appends the user id and user type with "&", so
		// detailsUrl must already contain a query string; e.g. "…?id=5&download=1" with user 42
		// and type 1 becomes "…?id=5&download=0&userInfoId=42&type=1".
		webView.loadUrl(new StringBuilder(detailsUrl
				.replaceAll("download=1", "download=0")).append("&userInfoId=")
				.append(LoginSuccessInfo.getInstance(this).getUserInfoId()).append("&type=")
				.append(WkApplication.USER_TYPE).toString());
		// The loading dialog appears after loading has started; it is not dismissed in this class.
		progressDialog = DialogUtil.showLoading(this, progressDialog);
	}

}
