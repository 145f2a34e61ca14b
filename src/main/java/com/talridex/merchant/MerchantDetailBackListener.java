/*
 * Back control for the detail WebView. It steps back through the WebView history. It leaves the
 * screen instead when there is no history or the current URL contains not_found.jsp.
 */
package com.talridex.merchant;

import android.view.View;

class MerchantDetailBackListener implements View.OnClickListener {
	/**
	 * 外部类引用
	 */
	final MerchantActivityDetailActivity activity;

	/**
	 * 带参构造器
	 */
	MerchantDetailBackListener(MerchantActivityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			if (activity.webView.getUrl().contains("not_found.jsp")) {
				activity.onBackPressed();
			} else {
				activity.webView.goBack(); // goBack()表示返回WebView的上一页面
			}
		} else {
			activity.onBackPressed();
		}
	}

}
