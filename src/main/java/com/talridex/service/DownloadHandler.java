/*
 * Runs on the handler's thread and turns download messages into notification and service steps:
 * what 1 shows the percentage in arg1, what 0 cleans up and installs, and what 3 cleans up and
 * shows a failure toast.
 */
package com.talridex.service;

import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.talridex.activity.R;

/**
 * 下载进度的句柄（UpDatateService）：what 1 = 进度arg1，0 = 下载完成后安装，3 = 下载出错
 */
class DownloadHandler extends Handler {
	final UpDatateService service;

	DownloadHandler(UpDatateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 更新通知栏里的进度
			if (service.notification != null) {
				RemoteViews contentView = service.notification.contentView;
				contentView.setTextViewText(R.id.title, "分享会 正在下载... " + msg.arg1 + "%");
				// Reposting under id 0 updates the same notification that the finish and error
				// cases cancel. For arg1 45 the title ends in "45%".
				service.notificationManager.notify(0, service.notification);
			}
			break;
		case 0:
			// 下载完成：去掉通知，安装
			service.notificationManager.cancel(0);
			service.app.setDownload(false);
			service.installApk();
			service.stopSelf();
			break;
		case 3:
			service.notificationManager.cancel(0);
			service.app.setDownload(false);
			Toast.makeText(service, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
			service.stopSelf();
			break;
		default:
			break;
		}
	}
}
