/* Stand-in for the WeChat SDK's SendAuth: the sign-in request and its answer (token = the authorisation code). */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {

		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {

		public String token;

		@Override
		public int getType() {
			return 1;
		}
	}
}
