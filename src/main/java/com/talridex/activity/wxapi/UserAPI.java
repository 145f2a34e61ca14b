/*
 * Wraps profile lookups for three social logins: a Weibo user query sent through the Weibo SDK's
 * asynchronous runner, a WeChat nickname fetch done inline with a plain GET, and a QQ request
 * handed to the Tencent SDK. Weibo calls go through requestAsync, which needs the token and
 * context set by the three-argument constructor, while the WeChat and QQ calls use only their own
 * arguments.
 */
package com.talridex.activity.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.Tencent;
import com.talridex.activity.LoginUserActivity.WXCallback;
import com.talridex.util.HttpFileUtil;
import com.talridex.widget.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPI {
	private static final int READ_USER = 0;
	private static final int READ_USER_BY_DOMAIN = 1;
	private static final int READ_USER_COUNT = 2;
	protected static final String API_SERVER = "https://api.weibo.com/2";
	private static final String API_BASE_URL = API_SERVER + "/users";
	/**
	 * Maps the request codes above to full Weibo endpoint URLs, filled once in the static block;
	 * showWB reads only the READ_USER entry.
	 */
	private static final SparseArray<String> sAPIList = new SparseArray<String>();
	
	protected static final String KEY_ACCESS_TOKEN = "access_token";
	protected static final String HTTPMETHOD_GET = "GET";

	static {
		sAPIList.put(READ_USER, API_BASE_URL + "/show.json");
		sAPIList.put(READ_USER_BY_DOMAIN, API_BASE_URL + "/domain_show.json");
		sAPIList.put(READ_USER_COUNT, API_BASE_URL + "/counts.json");
	}

	protected Oauth2AccessToken mAccessToken;
	protected Context mContext;
	protected String mAppKey;
	
	public UserAPI(){
		
	}
	
	public UserAPI(Oauth2AccessToken token, Context context, String APP_KEY) {
		mAccessToken = token;
		mContext = context;
		mAppKey = APP_KEY;
	}

	public void showWB(long uid, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.put("uid", uid);
		// The uid is the only parameter added here; requestAsync appends the access token before
		// sending.
		requestAsync(sAPIList.get(READ_USER), params, HTTPMETHOD_GET, listener);
	}
	
	protected static final String WX_USERURL = "https://api.weixin.qq.com/sns/userinfo";
	public void showWX(String token, String openid, WXCallback callback){
		String url = WX_USERURL + "?access_token=" + token + "&openid=" + openid;
		// The callback is invoked from inside showWX, after this fetch returns its text.
		String strResult = HttpFileUtil.httpGetText(url);
		try {
			JSONObject json = new JSONObject(strResult);
			String nickname = json.optString("nickname", "");
			callback.setName(nickname, openid);
		} catch (JSONException e) {
			// A reply that cannot be parsed still reaches the callback, with an empty nickname and
			// the same openid.
			callback.setName("", openid);
		}
		
	}

	public void showQQ(Tencent tencent, IRequestListener listener) {
		tencent.requestAsync("https://openmobile.qq.com/", null, HTTPMETHOD_GET, listener, null);
	}

	protected void requestAsync(String url, WeiboParameters params,
			String httpMethod, RequestListener listener) {
		// Any missing input, including the null token left by the no-argument constructor, ends
		// the request here with an error toast, and the listener is never called.
		if (mAccessToken == null || TextUtils.isEmpty(url) || params == null
				|| TextUtils.isEmpty(httpMethod) || listener == null) {
			DialogUtil.showToast(mContext, "数据返回有误");
			return;
		}

		params.put(KEY_ACCESS_TOKEN, mAccessToken.getToken());
		AsyncWeiboRunner awr = new AsyncWeiboRunner();
		awr.requestAsync(url, params, httpMethod, listener);
	}
}
