/*
 * Stand-in for the WeChat SDK's WXAPIFactory. The API it makes plays an installed WeChat:
 * a share request is accepted (sendReq returns true). A sign-in request (SendAuth.Req) is
 * answered the way WeChat answers, by starting the app's <package>.wxapi.WXEntryActivity, whose
 * handleIntent(intent, handler) then gives handler.onResp a SendAuth.Resp: errCode 0 and token =
 * the code the settings name (default SharedPreferences: stub_wechat_code), or errCode -2 (user
 * cancelled) and no token when none is set.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class WXAPIFactory {

	private static final String EXTRA_TYPE = "stub_wx_resp_type";
	private static final String EXTRA_ERR_CODE = "stub_wx_resp_errcode";
	private static final String EXTRA_TOKEN = "stub_wx_resp_token";
	private static final int ERR_OK = 0;
	private static final int ERR_USER_CANCEL = -2;

	/**
	 * appId and checkSignature are never read here, while the real factory keeps the id and, when
	 * checkSignature is true, checks WeChat's signing certificate before talking to it.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private boolean registered;

			@Override
			public boolean registerApp(String id) {
				// Only a non-null id is needed here and nothing is sent, whereas the real
				// registerApp registers the id with the installed WeChat.
				registered = id != null;
				return registered;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req == null) {
					return false;
				}
				if (req instanceof SendAuth.Req) {
					return answerSignIn((SendAuth.Req) req);
				}
				return registered;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || handler == null || intent.getIntExtra(EXTRA_TYPE, 0) != 1) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
				resp.token = intent.getStringExtra(EXTRA_TOKEN);
				handler.onResp(resp);
				return true;
			}

			private boolean answerSignIn(SendAuth.Req req) {
				String code = PreferenceManager.getDefaultSharedPreferences(context)
						.getString("stub_wechat_code", null);
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.putExtra(EXTRA_TYPE, 1);
				if (TextUtils.isEmpty(code)) {
					intent.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
				} else {
					intent.putExtra(EXTRA_ERR_CODE, ERR_OK);
					intent.putExtra(EXTRA_TOKEN, code);
				}
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}
