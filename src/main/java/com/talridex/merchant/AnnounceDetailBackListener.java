/*
 * Back button handler that steps back through the WebView history. From a not_found.jsp page, or
 * when there is no history, it leaves the screen instead.
 */
package com.talridex.merchant;

import android.view.View;

class AnnounceDetailBackListener implements View.OnClickListener {

	final MerchantAnnounceDetailActivity activity;
	
	AnnounceDetailBackListener(MerchantAnnounceDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.webView.canGoBack() && !activity.webView.getUrl().contains("not_found.jsp")){
			activity.webView.goBack();
		}else{
			activity.onBackPressed();
		}
	}
}
