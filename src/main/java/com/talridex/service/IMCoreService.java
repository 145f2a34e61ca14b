/*
 * Checks on each start whether the shared XMPP connection is connected and authenticated. If it
 * is, the service starts connection monitoring, chat message listening and chat data sync.
 * Otherwise it may trigger a re-login and then stops itself. onDestroy tears down the managers
 * created in onStartCommand.
 */
package com.talridex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talridex.data.ImDataCache;
import com.talridex.entity.LoginConfig;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.praise.LoginTask;
import com.talridex.util.StringUtil;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;

public class IMCoreService extends Service {
	
	private Context context;
	
	private ConnectionListenerManager imManager;
	
	private ChatMessageManager chatManager;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The context and both managers are set here rather than in onCreate, and each later start
		// replaces them with new instances.
		context = this;
		// 连接状态监控
		imManager = new ConnectionListenerManager();
		// 聊天消息监听
		chatManager = new ChatMessageManager();
		
		ensureConnected();
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * 监控连接状态是否存活
	 * 不存活则 重启连接
	 */
	private void ensureConnected(){
		XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();
		if(conn != null && conn.isConnected() && conn.isAuthenticated()){
			// 启动连接状态监听
			imManager.start(context);
			// 注册聊天消息监听
			chatManager.register(context);
			// 启动聊天消息内容同步
			ImDataCache.startSync();
		}else{
			// 登录类型不是2时，尝试重新登录
			if (LoginSuccessInfo.getInstance(context).getLoginType() != 2) {
				// Login type 2 skips re-login. For other types, a connection is opened only when
				// none exists, and the broadcast is sent only for a non-zero user id with a
				// non-empty password.
				LoginConfig config = ReConnectService.getLoginConfig(getApplicationContext());
				LoginTask.persistLogin(context.getApplicationContext(), config);
				// 重连
				if(conn == null){
					XmppConnectionManager.getInstance().connect(context, config);
				}
				// 通知重新登录
				if (config.getUserId() != 0 && StringUtil.isNotEmpty(config.getPassword())) {
					Intent intent = new Intent("ReConnectService.LoginOnMainThread");
					context.sendBroadcast(intent);
				}
			}
			// 停止本服务
			this.stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		// The null checks cover a destroy that happens before onStartCommand has created the
		// managers.
		if (imManager != null) {
			imManager.stop();
		}
		if(chatManager != null){
			chatManager.unregister();
		}
		super.onDestroy();
	}

}
