/* Stand-in for the Sina Weibo SDK's IWeiboShareAPI (made by WeiboShareSDK.createWeiboAPI). */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	boolean registerApp();

	void registerWeiboDownloadListener(IWeiboDownloadListener listener);

	boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
