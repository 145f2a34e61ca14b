/*
 * Stand-in for the Sina Weibo SDK's WeiboShareSDK. The API it makes plays an installed Weibo
 * client: registerApp() succeeds, and a share request with a message is accepted (returns true).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			private boolean registered;

			@Override
			public boolean isWeiboAppInstalled() {
				return true;
			}

			@Override
			public boolean registerApp() {
				registered = appKey != null;
				return registered;
			}

			@Override
			public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
			}

			// Nothing is handed to a Weibo client here, unlike the SDK, which opens the client to
			// share.
			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				return registered && request != null && request.multiMessage != null;
			}
		};
	}
}
