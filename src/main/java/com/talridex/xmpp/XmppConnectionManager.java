/*
 * Holds the app's single XMPP connection and the configuration it was built from, and handles
 * logout and the version prompts. connect and disconnect replace or drop the connection under the
 * instance lock. setReconnectionAllowed is remembered, so the next connect builds its
 * configuration with it. Logout tears down in a fixed order: the connection first, then services,
 * stored login data, chat sessions, pending messages and notifications, and last a broadcast. The
 * upgrade dialog's confirm button starts the download service and binds to it.
 */
package com.talridex.xmpp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talridex.data.NoticeManager;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.LoginConfig;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.UpgradeData;
import com.talridex.service.DownloadBinder;
import com.talridex.service.ReConnectService;
import com.talridex.service.UpDatateService;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;

/**
 * XMPP连接管理：全局唯一的连接，登出、账号冲突与版本升级的处理
 */
public class XmppConnectionManager {

	/** 登录时使用的资源名 */
	public static String appName = "talridex";

	/** 已发出、尚未确认结果的消息，键为 packetId */
	public static Map<String, IMChatMsg> pendingMessages = Collections
			.synchronizedMap(new HashMap<String, IMChatMsg>());

	/**
	 * Created eagerly, so getInstance needs no lock.
	 */
	private static XmppConnectionManager instance = new XmppConnectionManager();

	private XMPPConnection connection;
	private ConnectionConfiguration connectionConfig;
	/**
	 * Kept across connections and copied into each new configuration by connect.
	 */
	private boolean reconnectionAllowed = true;

	private XmppConnectionManager() {
	}

	public static XmppConnectionManager getInstance() {
		return instance;
	}

	/** 当前连接，未建立时为 null */
	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * 按登录配置建立连接对象（不做网络连接，由调用者 connect/login）。配置为空时不建立，返回当前连接。
	 */
	public synchronized XMPPConnection connect(Context context, LoginConfig loginConfig) {
		// Without a login config the current connection is returned unchanged, null if none was
		// built.
		if (loginConfig == null) {
			return connection;
		}
		String host = loginConfig.getXmppHost();
		// 没有设置服务名时以主机名作服务名
		String serviceName = StringUtil.isEmpty(loginConfig.getXmppServiceName()) ? host
				: loginConfig.getXmppServiceName();
		// Each call builds a new configuration and connection object. The previous connection is
		// replaced here, not disconnected.
		connectionConfig = new ConnectionConfiguration(host, loginConfig.getXmppPort(), serviceName);
		// 不加密，SASL 明文认证
		connectionConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		connectionConfig.setSASLAuthenticationEnabled(true);
		connectionConfig.setReconnectionAllowed(reconnectionAllowed);
		// 上线状态由应用自己发出（IMCoreService 里先注册消息监听，再 ImDataCache.startSync），
		// 服务器暂存的离线消息在那之后才送达，不会在登录时、监听注册前到达而丢失
		connectionConfig.setSendPresence(false);
		// 好友请求由 SubscriptionPacketListener 交给用户处理
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		connection = new XMPPConnection(connectionConfig);
		return connection;
	}

	/** 断开并丢弃当前连接，下次 connect 重新建立 */
	public synchronized void disconnect() {
		if (connection != null) {
			// 旧连接不再自动重连
			connectionConfig.setReconnectionAllowed(false);
			try {
				// A failure while disconnecting is only printed; the field is cleared either way.
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			connection = null;
		}
	}

	/** 是否允许断线后自动重连 */
	public synchronized void setReconnectionAllowed(boolean allowed) {
		reconnectionAllowed = allowed;
		// Before the first connect there is no configuration, and the value waits in
		// reconnectionAllowed.
		if (connectionConfig != null) {
			connectionConfig.setReconnectionAllowed(allowed);
		}
	}

	/**
	 * logout 为 true 时退出登录：断开连接、停止服务、清除登录信息并广播 connection.logout；
	 * 否则按 type 提示（1 账号在别处登录，2 启动时、3 登录时需要升级）。
	 */
	public void handleVersionCheck(Context context, boolean logout, int type,
			UpgradeData upgradeData) {
		if (logout) {
			// Runs first, so reconnection is turned off on the old configuration before services
			// and stored data are cleared.
			disconnect();
			ReConnectService.stopServices(context);
			ReConnectService.clearLoginData(context);
			LoginSuccessInfo.getInstance(context).setLoginType(1);
			ChatMessageDispatcher.getInstance().clearSessions();
			pendingMessages.clear();
			NoticeManager.getInstance().cancelAllNotices();
			// Receivers of connection.logout hear it only after all the state above has been
			// cleared.
			context.sendBroadcast(new Intent("connection.logout"));
		} else {
			showUpgradeDialog(context, type, upgradeData);
		}
	}

	/**
	 * type 1：账号在其它地方登录的提示；2（启动页，取消即退出）、3（登录页）：升级对话框
	 */
	public void showUpgradeDialog(final Context context, final int type,
			final UpgradeData upgradeData) {
		// Type 1 shows only a toast, never the dialog.
		if (type == 1) {
			DialogUtil.showToast(context, "账号已在其它地方登陆，如非您本人操作，请及时修改密码");
			return;
		}
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("提示");
		builder.setMessage("发现新版本，请升级后使用");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download URL comes first, with the backup URL as a fallback. A null
				// upgradeData, or two blank URLs, ends in the toast.
				String url = upgradeData == null ? null : upgradeData.getDownloadUrl();
				if (StringUtil.isBlank(url) && upgradeData != null) {
					url = upgradeData.getBackupUrl();
				}
				if (StringUtil.isBlank(url)) {
					DialogUtil.showToast(context, "抱歉下载地址丢失，请稍后再试");
				} else {
					startDownload(context, url);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 启动页不升级无法继续
				if (type == 2 && context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
		builder.create().show();
	}

	/** 启动下载服务并绑定，绑定后开始下载 */
	private void startDownload(Context context, String url) {
		// The application context keeps the service and its binding independent of the dialog's
		// activity, which type 2 may finish.
		Context app = context.getApplicationContext();
		Intent intent = new Intent(app, UpDatateService.class);
		intent.putExtra("urls", url);
		// Started as well as bound, so the service's life does not depend on this binding alone.
		app.startService(intent);
		app.bindService(intent, new ServiceConnection() {
			// The download starts only when the binder arrives, which is expected to be a
			// DownloadBinder.
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				((DownloadBinder) service).startDownload();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
	}
}
