/*
 * Keeps every link inside the agreement WebView and lets resource requests through only when their
 * URL contains "vendor.example". It sends message 0 to the activity's handler when loading fails
 * or when a page finishes with a title starting with "503".
 */
package com.talridex.merchant;

import android.annotation.SuppressLint;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MerchantWebViewClient extends WebViewClient {
	MerchantServiceAgreeActivity activity;
	MerchantWebViewClient(MerchantServiceAgreeActivity merSerAgreeActivity){
		this.activity = merSerAgreeActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if (url.contains("vendor.example")) {
			return super.shouldInterceptRequest(view, url);
		} else {
			// Other requests get a response with null mime type, encoding and data, so they
			// receive no content.
			return new WebResourceResponse(null, null, null);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		
		super.onPageFinished(view, url);
		String title = view.getTitle();
		if (title != null && title.startsWith("503")) {
			view.stopLoading();
			view.clearView();
			activity.handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		view.stopLoading();
		view.clearView();
		activity.handler.sendEmptyMessage(0);
	}
}
