/*
 * Shows a help page in a WebView. The page is loaded from the host in the login config plus
 * "functions.htm". If the network is unavailable in onCreate, the activity shows a toast and
 * finishes. When a page finishes with an empty or "503" title, or a load error is reported, the
 * handler switches the host once and calls initView again to reload. Resource requests whose URL
 * lacks "appsite" are answered with an empty response. Pause and resume report page start and end
 * to MobclickAgent.
 */
package com.talridex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.api.WkApi;
import com.talridex.service.ReConnectService;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

public class HelpActivity extends ActivityBackupSupport {
	
	private TitleBarView titleBarView;
	private WebView webView;
	private ProgressDialog dialog;
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		if (!CommonUtils.isNetworkAvailable(this)) {
			DialogUtil.showToast(this, "网络连接不可用,请稍后重试");
			finish();
		} else {
			// This overwrites the field's default host; field initialisers run before onCreate, so
			// initView reads this value.
			url = ReConnectService.getLoginConfig(this).getWkHost();
			initView();
			setIsCloseView(true);
		}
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
	 * The handler calls this again after a host switch. That re-finds the views, reapplies the
	 * settings and listeners, and reloads from the new url.
	 */
	final void initView() {
		webView = (WebView) findViewById(R.id.webview_base_content);

		titleBarView = (TitleBarView) findViewById(R.id.titlebarview_main);
		titleBarView.setBtnLeft(R.drawable.btn_back_selector);
		titleBarView.setTitleText("功能介绍");
		titleBarView.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportMultipleWindows(true);
		settings.setDefaultTextEncodingName("Utf-8");

		settings.setSupportZoom(true);

		// The url must end with "/" for the path to join correctly, as the default value does.
		webView.loadUrl(url+"functions.htm");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links are loaded inside this WebView rather than handed to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String title = view.getTitle();
				// An empty title, or one starting with "503", is treated as a failed load and
				// triggers the same host fallback as onReceivedError.
				if (StringUtil.isEmpty(title) || title.startsWith("503")) {
					view.stopLoading();
					view.clearView();
					handler.sendEmptyMessage(0);
				}

			}

			// 只放行本站地址的资源请求
			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// Requests whose URL contains "appsite" go through normally. All others get a
				// WebResourceResponse with null type, encoding and data, so their content is not
				// loaded.
				if (url.contains("appsite")) {
					return super.shouldInterceptRequest(view, url);
				} else {
					return new WebResourceResponse(null, null, null);
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.stopLoading();
				view.clearView();
				handler.sendEmptyMessage(0);
			}

		});

		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves touch handling to the WebView itself.
				return false;
			}

		});

	}

	/**
	 * A one-shot flag: the first failure switches the host, and later failures leave the url
	 * unchanged. For example, if the default host fails, the host is switched once; if that host
	 * fails too, nothing more happens.
	 */
	boolean isChangeAble = true;
	/**
	 * web访问地址
	 */
	String url = "http://api1.appsite.example/";

	/**
	 * 重新设置url,第一个不行就选用另外一个url
	 */
	Handler handler = new Handler() {
		
		// The Handler binds to the looper of the thread that constructs the activity, so initView
		// runs on that thread rather than inside the WebViewClient callback.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (isChangeAble) {
					isChangeAble = false;
					// The new url is whatever WkApi.switchHost returns for the current one.
					url = WkApi.switchHost(HelpActivity.this, url);
					initView();
				}
				break;

			default:
				break;
			}
		};
	};

}
