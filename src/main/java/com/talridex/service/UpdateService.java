/*
 * Service that downloads an update and reports its progress in notification 0 on the talridex
 * channel. onStartCommand accepts the first start that carries a urls extra: it stores the URL,
 * builds the NotificationManager, the MainActivity pending intent and a 0% notification, then
 * starts UpdateServiceDownloadRunnable on a new thread. downloadFile streams a URL into a file and
 * refreshes the same notification as it goes, and UpdateHandler later rewrites it on success or
 * failure. The notification fields are shared between these threads and the handler.
 */
package com.talridex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.talridex.activity.MainActivity;
import com.talridex.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service
{
	private final int idleCode = 0;
	private final int activeCode = 1;
	/**
	 * Static gate shared by every instance; it is private and is only ever set to idleCode, so one
	 * download runs per process.
	 */
	private static int ready = 1;
	NotificationManager notificationManager = null;
	Notification notification = null;
	Intent serviceIntent = null;
	PendingIntent contentIntent = null;
	String downloadUrl;
	File apkFile;
	Handler updateHandler = new UpdateHandler(this);

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Null intents, and any start after the first accepted one, are ignored.
		if (ready == activeCode && intent != null)
		{
			if (intent.getStringExtra("urls") != null)
			{
				ready = idleCode;

				downloadUrl = intent.getStringExtra("urls");
				notificationManager = (NotificationManager) this
						.getSystemService(NOTIFICATION_SERVICE);
				notification = new Notification();
				serviceIntent = new Intent(this, MainActivity.class);
				contentIntent = PendingIntent.getActivity(this, 0,
						serviceIntent, 0);
				notification.icon = R.drawable.ic_launcher;
				notification.tickerText = "开始下载";
				// The channel has to exist before notifications are posted with this channel id.
				notificationManager.createNotificationChannel(new android.app.NotificationChannel("talridex", "分享会", NotificationManager.IMPORTANCE_DEFAULT));
				notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(this.getResources().getString(R.string.app_name)).setContentText("0%").setContentIntent(contentIntent).setChannelId("talridex").build();
				notificationManager.notify(0, notification);
				new Thread(new UpdateServiceDownloadRunnable(this)).start();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	public long downloadFile(String url, File file) throws Exception
	{
		long sum = 0;
		int callbackPercent = 0;
		final int perunit = 4096;
		byte[] b = new byte[perunit];
		FileOutputStream fos = null;
		InputStream ins = null;
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestProperty("User-Agent", "PacificHttpClient");
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(20 * 1000);
			int length = connection.getContentLength();

			// Only a 404 is rejected here; other error codes fail when getInputStream throws.
			if (connection.getResponseCode() == 404)
			{
				throw new Exception("fail!");
			}

			ins = connection.getInputStream();
			fos = new FileOutputStream(file, false);
			int readByte = 0;
			while ((readByte = ins.read(b)) > 0)
			{
				fos.write(b, 0, readByte);
				sum += readByte;

				// refresh the notification on the first chunk and then every 10 percent
				if (callbackPercent == 0
						|| (int) (100 * sum / length) - 10 > callbackPercent)
				{
					callbackPercent += 10;
					int percent1 = (int) (sum * 100 / length);
					notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("正在下载").setContentText(percent1 + "%").setContentIntent(contentIntent).setChannelId("talridex").build();
					notificationManager.notify(0, notification);
				}
			}
			// Returns the total bytes written; the connection and streams are closed in finally
			// even when an exception propagates.
			return sum;
		} finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
			if (ins != null)
			{
				ins.close();
			}
			if (fos != null)
			{
				fos.close();
			}

		}
	}
}
