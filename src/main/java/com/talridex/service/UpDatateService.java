/*
 * Downloads and installs an app update. onStart reads the urls extra and derives the local APK
 * path through StorageFiles. Binding returns a DownloadBinder, and beginDownload runs
 * DownloadRunnable on a new thread while DownloadHandler receives its progress messages.
 * showDownloadNotification posts an ongoing notification, installApk hands the finished file to
 * the package installer, and onDestroy clears the application's download flag.
 */
package com.talridex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.talridex.activity.R;
import com.talridex.activity.MainActivity;
import com.talridex.activity.WkApplication;
import com.talridex.util.StorageFiles;
import com.talridex.util.StringUtil;

import java.io.File;

/**
 * 功能说明： 升级系统的服务
 */
public class UpDatateService extends Service {
	Context context = this;
	/**软件的下载状态，默认为下载中*/
	private final int state = 0;
	/**下载文件的保存路径** */
	static String downloadPath;
	/** 服务器上的应用程序地址**/
	String urls = "";
	NotificationManager notificationManager;
	/**app全局变量**/
	WkApplication app;

	/**下载中的，控制状态**/
	boolean finished;
	/**控制暂停**/
	boolean paused = false;

	/**下载当前完成程序**/
	int progress;
	/**下载的线程**/
	Thread downloadThread;
	/**发送下载消息的句柄**/
	Handler progressHandler = new DownloadHandler(this);
	/**控制下载的通知**/
	Notification notification;
	private DownloadBinder binder;

	/**下载的次数**/
	int count = 0;

	private Runnable downloadTask = new DownloadRunnable(this);

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("是否执行了 onBind");
		// The binder is created in onCreate, so it already exists when the first bind arrives.
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("downloadservice ondestroy");
		app.setDownload(false);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		System.out.println("downloadservice onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		System.out.println("downloadservice onRebind");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		app = (WkApplication) getApplication();
	}

	/**
	 * 第一次启动这个服务
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent returns early and leaves urls and downloadPath as they were.
		if (intent == null) {
			return;
		}
		urls = intent.getStringExtra("urls");
		if (!StringUtil.isEmpty(urls)) {
			downloadPath = StorageFiles.getApkFile(this, urls).getPath();
		}
		
	}

	/**
	 * 开始下载
	 */
	final void beginDownload() {
		// Resets finished before each run, and every call starts a fresh thread on the same
		// DownloadRunnable.
		finished = false;
		startDownloadThread();
	}

	/**
	 * 显示下载通知
	 */
	final void showDownloadNotification() {
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.ic_launcher, "开始下载", when);
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away while the download
		// runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);

		contentView.setTextViewText(R.id.title, "分享会 正在下载...");

		notification.contentView = contentView;

		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

		// Uses notification id 0, so a later notify with id 0 replaces this one.
		notificationManager.notify(0, notification);
	}

	/**
	 * 启动下载线程
	 */
	private void startDownloadThread() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	/**
	 * 下载完成后安装
	 */
	final void installApk() {
		File apkfile = new File(downloadPath);
		if (apkfile.exists()) {
			// NEW_TASK is needed because the activity is started from a Service context. The file
			// Uri is paired with the APK MIME type.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");

			context.startActivity(intent);
		}
	}
}
