/*
 * WebView client for the announcement detail page. It stops link clicks from navigating and
 * filters each resource request by a substring of its URL.
 */
package com.talridex.merchant;

import android.annotation.SuppressLint;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AnnounceDetailWebClient extends WebViewClient {

	final MerchantAnnounceDetailActivity activity;
	
	AnnounceDetailWebClient(MerchantAnnounceDetailActivity activity){
		this.activity = activity;
	}

	@Override  
	public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	       // Returning true claims every link click without loading it, so the page cannot
	       // navigate away through links.
	       return true;  
	}

	@Override  
	@SuppressLint("NewApi") 
	public WebResourceResponse shouldInterceptRequest(WebView view, String url)
	{
		// Only URLs containing "talridex" load normally; all others get an empty response and are
		// blocked.
		if(url.contains("talridex")){
			return super.shouldInterceptRequest(view, url);
		}else{
			// A response with null MIME type, encoding and data gives the WebView no content for
			// that resource.
			return new WebResourceResponse(null, null, null);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
}
