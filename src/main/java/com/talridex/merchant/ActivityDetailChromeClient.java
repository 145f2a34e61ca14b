/*
 * Supplies the WebChromeClient for the activity detail screen; its only override leaves
 * onShowCustomView empty, so the requested custom view is never shown.
 */
package com.talridex.merchant;

import android.view.View;
import android.webkit.WebChromeClient;

class ActivityDetailChromeClient extends WebChromeClient {
	final MerchantActivityDetailActivity activity;

	ActivityDetailChromeClient(
			MerchantActivityDetailActivity merchantActivityDetailActivity) {
		this.activity = merchantActivityDetailActivity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// 不显示自定义视图（如全屏视频）
	}
}
