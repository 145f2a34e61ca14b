/*
 * Chrome client for the announcement detail page whose onShowCustomView is empty, so requests from
 * page content to show a custom full-screen view are ignored.
 */
package com.talridex.merchant;

import android.view.View;
import android.webkit.WebChromeClient;

class AnnounceDetailChromeClient extends WebChromeClient {

	final MerchantAnnounceDetailActivity activity;
	
	AnnounceDetailChromeClient(MerchantAnnounceDetailActivity activity){
		this.activity = activity;
	}
	    @Override
	    public void onShowCustomView(View view,CustomViewCallback callback)
	    {

	    }
}
