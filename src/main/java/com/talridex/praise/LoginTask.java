/*
 * Logs in to the XMPP server off the main thread and reports the outcome. login() reuses or opens
 * a connection, authenticates with the configured user id and password, and returns 0 on success,
 * 3 for XMPP errors 401/403, 4 when not connected or for other XMPP errors, and 5 for any other
 * exception. showLoginResult runs on the main thread, turns the code into a ConnectStatus and
 * passes it to the listener from setListener. On code 0 it first calls onLoginSuccess, which saves
 * the config, resets per-user singletons, starts the caches, broadcasts "login" and starts
 * PostLoginRunnable. Automatic reconnection is off during the attempt and is turned back on in
 * every exit path of login().
 */
package com.talridex.praise;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.talridex.api.RequestApi;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.CollectDao;
import com.talridex.data.HomeCache;
import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeManager;
import com.talridex.data.NoticeMsgManager;
import com.talridex.entity.ConnectStatus;
import com.talridex.entity.LoginConfig;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.util.LoginUtil;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

public class LoginTask extends AsyncTask<String, Integer, Integer> {

	/**
	 * Package-private because PostLoginRunnable reads it directly.
	 */
	Context context;

	/**
	 * Stays null unless setListener is called; the result is then not delivered to anyone.
	 */
	LoginResultListener listener;

	private LoginConfig config;

	public LoginTask(Context context, LoginConfig config) {
		this.config = config;
		this.context = context;
	}

	public void setListener(LoginResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		return loginInBackground(params);
	}

	protected Integer loginInBackground(String... params) {
		return login();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	protected void updateProgress(Integer... values) {
	}

	@Override
	protected void onPostExecute(Integer result) {
		showLoginResult(result);
	}

	protected void showLoginResult(Integer result) {
		ConnectStatus status = new ConnectStatus();
		// Codes other than 0, 3, 4 and 5 leave status with its default fields, but the listener is
		// still called.
		switch (result) {
		case 0:
			onLoginSuccess();
			LoginUtil.onLoginSuccess(this.context);
			status.setMsg(("登陆成功"));
			status.setType(3);
			break;
		case 3:
			status.setMsg(("错误的用户名或密码"));
			status.setType(4);
			break;
		case 4:
			status.setMsg(("无法连接到服务器"));
			status.setType(5);
			break;
		// Codes 4 and 5 show the same message but set different types, 5 and 4. Type 4 is also the
		// one used for wrong credentials.
		case 5:
			status.setMsg(("无法连接到服务器"));
			status.setType(4);
			break;
		default:
			break;
		}
		if (listener != null) {
			listener.setLoginResult(status);
		}
		super.onPostExecute(result);
	}

	private Integer login() {
		Integer result = 0;
		String userIdString = config.getUserId() + "";
		String psw = config.getPassword();
		try {
			// The login type is 2 during the attempt, 3 after success and 1 after failure.
			LoginSuccessInfo.getInstance(context).setLoginType(2);
			// Automatic reconnection stays off while this attempt runs.
			XmppConnectionManager.getInstance().setReconnectionAllowed(false);
			XMPPConnection connection = XmppConnectionManager.getInstance()
					.getConnection();
			if (connection == null) {
				connection = XmppConnectionManager.getInstance().connect(
						this.context, config);
			}

			ReConnectService.connectIfDisconnected(connection);
			if (connection.isConnected()) {
				// A reused connection that is already authenticated is not logged in again.
				if (!connection.isAuthenticated())
					connection.login(userIdString, psw,
							XmppConnectionManager.appName);
				XmppConnectionManager.getInstance().setReconnectionAllowed(true);
				LoginSuccessInfo.getInstance(context).setLoginType(3);
				// 登陆成功设置device_token
				RequestApi.saveDeviceToken(context, null, LoginSuccessInfo
						.getInstance(this.context).getUserId());
				// The host and service name saved come from the connection that was actually
				// reached, not from the input config.
				config.setXmppHost(connection.getHost());
				config.setXmppServiceName(connection.getServiceName());
				ReConnectService.saveLoginConfig(context, config);
				result = 0;
			} else {
				XmppConnectionManager.getInstance().setReconnectionAllowed(true);
				LoginSuccessInfo.getInstance(context).setLoginType(1);
				result = 4;
			}
		} catch (Exception e) {
			XmppConnectionManager.getInstance().setReconnectionAllowed(true);
			LoginSuccessInfo.getInstance(context).setLoginType(1);
			if (e instanceof XMPPException) {
				XMPPError error = ((XMPPException) e).getXMPPError();

				// When the exception has no XMPPError, code stays 0 and falls to the default case,
				// giving 4. For example, 401 gives 3, which showLoginResult reports as a wrong
				// username or password with type 4.
				int code = 0;
				if (error != null) {
					code = error.getCode();
				}

				switch (code) {
				case 401:
					result = 3;
					break;
				case 403:
					result = 3;
					break;
				default:
					result = 4;
					break;
				}
			} else {
				// other exception happen except xmpp, we show we can't
				// connect to server
				result = 5;
			}
		}
		return result;
	}

	public void onLoginSuccess() {
		// Runs first so the per-user singletons are reset to the new login before the caches are
		// set up and the broadcast is sent.
		persistLogin(context, config);
		ImDataCache.initCaches(
				XmppConnectionManager.getInstance().getConnection(), context);
		sendLoginBroadcast();
		// Runs on a plain thread so that its five-second wait does not block the main thread.
		new Thread(new PostLoginRunnable(this)).start();
	}

	/*
	 * when success login, persist login configuration
	 */
	public static void persistLogin(Context context, LoginConfig config) {
		// Saves the config, then clears NoticeMsgManager and the other per-user helpers, so their
		// next getInstance call opens data for the user just stored.
		LoginSuccessInfo.getInstance(context).setLoginSuccessInfo(
				context, config);
		NoticeManager.init(context);
		HomeCache.getInstance(context).release();
		ChatMsgDao.getInstance(context).clearInstance();
		NoticeMsgManager.getInstance(context).clearInstance();
		CollectDao.getInstance(context).releaseInstance();
		Intent in = new Intent("save_RecentlyUsed");
		context.sendBroadcast(in);
	}

	/*
	 * when success login, post login broadcast message
	 */
	private void sendLoginBroadcast() {
		Intent intent = new Intent();
		intent.setAction("login");
		context.sendBroadcast(intent);
	}
}
