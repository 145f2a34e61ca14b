/*
 * Shows the terms-of-use and privacy agreement in a WebView, loading "agreement.htm" under the
 * host stored in the login config. The WebViewClient keeps link navigation inside the view and
 * answers any request whose URL lacks "sampleco" with an empty response. A load error, or a page
 * whose title starts with "503", clears the view and posts message 0. The handler then replaces
 * the host once through WkApi.switchHost and reloads.
 */
package com.talridex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.talridex.api.WkApi;
import com.talridex.service.ReConnectService;
import com.talridex.widget.TitleBarView;

/**
 * // 服务条款
 * */
public class ServiceAgreeActivity extends ActivityBackupSupport {
	private WebView webView;
	@SuppressWarnings("unused")
	private TitleBarView titleBarView;
	/**
	 * initView overwrites this with the configured host before settingWebView first reads it.
	 */
	String url = "http://api1.sampleco.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_agree);
		initView();

		super.setIsCloseView(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	private void initView() {
		webView = (WebView) super.findViewById(R.id.webView);
		titleBarView = (TitleBarView) super.findViewById(R.id.title_bar);
		titleBarView.setBtnLeft(R.drawable.title_btn_back);
		titleBarView.setTitleText("使用条款和隐私协议");
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		url = ReConnectService.getLoginConfig(ServiceAgreeActivity.this).getWkHost();
		settingWebView();

	}

	/**
	 * Cleared on the first fallback, so any later error or 503 page only posts message 0 and no
	 * further host switch or reload happens for this activity instance.
	 */
	boolean isChangeAble = true;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (isChangeAble) {
					isChangeAble = false;
					url = WkApi.switchHost(ServiceAgreeActivity.this, url);
					settingWebView();
				}
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	final void settingWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url + "agreement.htm");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL in the same view keeps navigation inside
				// this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			@SuppressLint("NewApi")
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// The empty WebResourceResponse has null mime type, encoding and stream, so the
				// page gets no content for any URL not containing "sampleco".
				if (!url.contains("sampleco")) {
					return new WebResourceResponse(null, null, null);
				} else {
					return super.shouldInterceptRequest(view, url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String title = view.getTitle();
				// The title is checked after the page finishes, so a 503 error page that loads
				// normally still triggers the host fallback.
				if (title != null && title.startsWith("503")) {
					view.stopLoading();
					view.clearView();
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.stopLoading();
				view.clearView();
				handler.sendEmptyMessage(0);
			}
		});
	}

}
