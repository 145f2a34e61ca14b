/*
 * Shows the merchant service agreement page in a WebView, loading "merchants.html" from the host
 * given by ReConnectService's login config, with JavaScript turned on.
 */
package com.talridex.merchant;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.service.ReConnectService;
import com.talridex.widget.TitleBarView;

/**
 * 显示商户服务协议页面
 * 
 */
public class MerchantServiceAgreeActivity extends ActivityBackupSupport {

	private TitleBarView titleBar;
	String hostUrl = "http://api1.service.example/";
	boolean loaded = true;
	private WebView webView;
	Handler handler = new ServiceAgreeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_activity_service_agree);

		initViews();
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
	 * 初始化组件
	 */
	private void initViews() {
		webView = (WebView) findViewById(R.id.merchant_activity_service_agree_web_view);
		titleBar = (TitleBarView) findViewById(R.id.titlebar);
		titleBar.setBtnLeft(R.drawable.wk_back);
		titleBar.setTitleText("使用条款和隐私协议");
		titleBar.setBtnLeftOnclickListener(new ServiceAgreeBackClickListener(this));
		// Replaces the initial hostUrl before loadAgreement runs, so the page comes from the
		// configured host.
		hostUrl = ReConnectService.getLoginConfig(this).getWkHost();
		loadAgreement();
	}

	/**
	 * 加载详情
	 */
	@SuppressLint("SetJavaScriptEnabled")
	final void loadAgreement() {
		webView.getSettings().setJavaScriptEnabled(true);
		// hostUrl must end with a slash, because the page name is appended directly.
		webView.loadUrl(hostUrl + "merchants.html");
		webView.setWebViewClient(new MerchantWebViewClient(this));
	}
}
