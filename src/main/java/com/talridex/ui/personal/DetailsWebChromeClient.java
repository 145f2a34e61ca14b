/*
 * A chrome client for the details web page. Its single override drops the view passed to
 * onShowCustomView and never calls the callback.
 */
package com.talridex.ui.personal;

import android.view.View;
import android.webkit.WebChromeClient;

class DetailsWebChromeClient extends WebChromeClient {

	final DetailsBasicActivity activity;

	DetailsWebChromeClient(DetailsBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCustomView(View view,
			final CustomViewCallback callback) {
		// custom (full-screen) views are not shown
	}

}
