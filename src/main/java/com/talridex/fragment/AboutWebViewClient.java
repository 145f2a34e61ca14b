/*
 * WebView client for the about page: it keeps navigation inside the WebView, blocks requests to
 * other hosts and reports failed or empty loads to the fragment's handler as message 0.
 */
package com.talridex.fragment;

import android.annotation.SuppressLint;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talridex.util.StringUtil;

class AboutWebViewClient extends WebViewClient {

	final AboutFragment aboutFragment;

	AboutWebViewClient(AboutFragment fragment) {
		this.aboutFragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link loads in this same WebView rather than in an external app.
		view.loadUrl(url);
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

		// Only URLs containing talridex load normally; anything else gets an empty response with
		// null MIME type, encoding and data.
		if (url.contains("talridex")) {
			return super.shouldInterceptRequest(view, url);
		} else {
			return new WebResourceResponse(null, null, null);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		String title = view.getTitle();
		// An empty title, or one starting with 503, counts as a failed load and triggers the
		// host-switch retry.
		if (StringUtil.isEmpty(title) || title.startsWith("503")) {
			view.stopLoading();
			view.clearView();
			aboutFragment.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		view.stopLoading();
		view.clearView();
		aboutFragment.handler.sendEmptyMessage(0);
	}
}
