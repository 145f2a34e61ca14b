/* Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, of the type getType() gives (1 = sign-in). */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
