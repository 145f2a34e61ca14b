/*
 * Handles links inside a merchant event detail page. Taps on userInfoDetail.do links are parsed
 * for a user id and sent either to the viewer's own profile screen, chosen by activity.userType,
 * or to another user's friend-info screen. No clicked link is ever loaded in the WebView itself,
 * and any request whose URL lacks talridex gets an empty response.
 */
package com.talridex.merchant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;

class DetailWebViewClient extends WebViewClient {

	final MerchantActivityDetailActivity activity;

	DetailWebViewClient(MerchantActivityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains("userInfoDetail.do")
				&& url.contains("=")) {

			int index = 0;
			String idString = "";
			// When merchantId is present, the id is taken between the first "=" and the first "&";
			// if the URL has no "&", the id runs to the end of the URL.
			if (url.indexOf("merchantId") > 0) {
				index = url.indexOf("=", 1);
				int end = url.indexOf("&");
				idString = url.substring(index + 1, end < 0 ? url.length() : end);
			} else {
				// Without merchantId the id is the text after the first "=", up to a second "=" if
				// there is one; a link ending in userInfoDetail.do?id=12 yields "12".
				idString = url.split("=")[1];
			}

			int userId = 0;
			if (!StringUtil.isEmpty(idString)) {
				try {
					// A non-numeric id is ignored and leaves userId at 0.
					userId = Integer.valueOf(idString);
				} catch (Exception e) {
				}
			}

			// A match with the logged-in user's id means the tapped name is the viewer's own.
			if (userId == LoginSuccessInfo
					.getInstance(activity.context)
					.getUserInfoId()) {
				// 暂定两个类型，个人类型0，商家类型1
				if (activity.userType == 0) {
					Intent intent = new Intent(activity.context,
							UserInfoActivity.class);
					activity.startActivity(intent);
				} else if (activity.userType == 1){
					WkApplication.getInstance().exit();
					Intent intent = new Intent(activity.context,
							MerchantInfoActivity.class);
					activity.startActivity(intent);
				}
			} else {
				// 点击了参加活动的名字
				if (!(url.indexOf("merchantId") > 0)) {
					WkApplication.getInstance().exit();
					ScreenManager.getInstance()
							.startNewFriendInfoActivity(activity.context, userId, 0, "", 0);
				}
			}
		}
		// Returning true for every URL stops the WebView from loading any clicked link itself.
		return true;
	};

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {
		// Requests whose URL lacks "talridex" get an empty response and are never fetched.
		if (url.contains("talridex")) {
			return super.shouldInterceptRequest(view, url);
		}
		return new WebResourceResponse(null, null, null);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

}
