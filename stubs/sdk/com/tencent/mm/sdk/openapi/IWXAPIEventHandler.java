/* Stand-in for the WeChat SDK's IWXAPIEventHandler: what IWXAPI.handleIntent hands WeChat's requests and answers to (implemented by the app's wxapi.WXEntryActivity). */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
