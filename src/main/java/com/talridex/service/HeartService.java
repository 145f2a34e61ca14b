/*
 * Runs a heartbeat cycle that rearms itself every 30 minutes while the service lives, and turns a
 * qualifying heartbeat reply into a status-bar notification. When startHeartbeatTimer's one-shot
 * timer fires, a new thread runs heartbeatRunnable, which arms the next timer. The destroyed flag
 * ends the chain. Replies are checked in handleHeartbeatResponse and passed to messageHandler,
 * which builds the notification on the main thread.
 */
package com.talridex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.talridex.activity.R;
import com.talridex.activity.StartActivity;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnHeartbeatData;
import com.talridex.entity.WkReturnHeartbeatData.WkHeartbeat;
import com.talridex.entity.WkSubmitHeartbeatInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HeartService extends Service {
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;
	Context context;
	/**
	 * Set in onDestroy and read on timer threads, which is why it is volatile. Once it is true, no
	 * new timer is armed and a pending task starts no thread.
	 */
	volatile boolean destroyed;

	@Override
	public void onCreate() {
		context = this;
		startHeartbeatTimer();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each call starts a separate timer chain, so every broadcast received here adds
			// another 30-minute cycle beside any already running.
			startHeartbeatTimer();
		}
	};

	// 心跳循环请求
	Runnable heartbeatRunnable = new Runnable() {
		@Override
		public void run() {
			// 继续下一次心跳
			startHeartbeatTimer();
		}
	};

	public void startHeartbeatTimer() {
		if (destroyed) {
			return;
		}
		// 开启设置好时间的定时器
		final Timer timer = new Timer();
		// Each cycle gets its own Timer and fires once after 1,800,000 ms (30 minutes). The task
		// then cancels and purges that Timer, so its thread ends instead of idling.
		timer.schedule(new TimerTask() {
			public void run() {
				// 启动循环请求
				if (!destroyed) {
					new Thread(heartbeatRunnable).start();
				}
				this.cancel();
				timer.cancel();
				timer.purge();
			}
		}, 1800000L);
	}

	final String buildHeartbeatRequest() {
		WkSubmitHeartbeatInfo heartbeatInfo = new WkSubmitHeartbeatInfo(LoginSuccessInfo.getInstance(context).getUserId(), CommonUtils.getDeviceId(context));
		Gson gson = new Gson();
		return gson.toJson(heartbeatInfo);
	}

	// 处理心跳回应
	void handleHeartbeatResponse(WkReturnHeartbeatData heartbeatResponse) {
		// A reply counts only when it exists, its status code maps to 1 and it carries a
		// heartbeat. Otherwise nothing is posted. returnData 1 posts what 0, and a non-empty
		// standby picture posts what 1, so one reply can send both.
		if (heartbeatResponse != null && WkApi.getStatusCode(heartbeatResponse.getStatusInfo()) == 1 && heartbeatResponse.getHeartbeat() != null) {
			// 心跳请求成功
			if (heartbeatResponse.getHeartbeat().getReturnData() == 1) {
				// 交给Handler处理
				Message msg = new Message();
				msg.what = 0;
				msg.obj = heartbeatResponse.getHeartbeat();
				messageHandler.sendMessage(msg);
			}

			if (!StringUtil.isEmpty(heartbeatResponse.getHeartbeat().getStandbyPic())) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = heartbeatResponse.getHeartbeat().getStandbyPic();
				messageHandler.sendMessage(msg);
			}
		}
	}

	// 主线程处理心跳结果
	Handler messageHandler = new Handler() {
		// This is created along with the service instance, so it runs on the main looper and
		// handles messages sent from worker threads there. Only what 0 leads to an action.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 显示通知条
				showHeartbeatNotification((WkHeartbeat) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	// 显示头部导航栏通知条
	void showHeartbeatNotification(WkHeartbeat heartbeatInfo) {
		// 获得通知栏到的管理器
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// 设置小图标
		notification.icon = R.drawable.icon_notification;
		// 设置提示消息
		notification.tickerText = heartbeatInfo.getTitleText();
		// 设置发出消息的时间
		notification.when = System.currentTimeMillis();
		// 点一下通知自动取消
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 设置通知的提示音
		notification.defaults = Notification.DEFAULT_SOUND;

		// 打开StartActivity
		Intent contentIntent = new Intent(context, StartActivity.class);
		// A random request code from 0 to 49999 usually gives each notification its own
		// PendingIntent. On a collision, FLAG_UPDATE_CURRENT updates the existing one.
		PendingIntent pContentItent = PendingIntent.getActivity(context, new Random().nextInt(50000), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Creating a channel whose id already exists adds no duplicate, so this can run for every
		// notification.
		mNotificationManager.createNotificationChannel(new android.app.NotificationChannel("talridex", "分享会", NotificationManager.IMPORTANCE_DEFAULT));
		// recoverBuilder keeps the icon, ticker, time, flags and sound set above. The notify id is
		// returnData, which is 1 on this path, so each new notice replaces the last one.
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle("分享会").setContentText(heartbeatInfo.getNoticeTitle() + ":" + heartbeatInfo.getNoticeContent()).setContentIntent(pContentItent).setChannelId("talridex").build();
		// 发出通知
		mNotificationManager.notify(heartbeatInfo.getReturnData(), notification);
	}
}
