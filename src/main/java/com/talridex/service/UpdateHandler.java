/*
 * Handler for the update download's outcome. what 0 turns notification 0 into an install prompt
 * for service.apkFile, and what 1 turns it into a failure notice; every code then calls
 * stopService with serviceIntent.
 */
package com.talridex.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.talridex.activity.R;

class UpdateHandler extends Handler
{
	final UpdateService service;

	UpdateHandler(UpdateService updateService)
	{
		service = updateService;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			// Auto-cancel makes the finished notification go away once it is tapped.
			service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Uri uri = Uri.fromFile(service.apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Replaces the shared contentIntent, so tapping the notification opens the downloaded
			// APK for installation.
			service.contentIntent = PendingIntent.getActivity(service, 0, intent, 0);
			service.notification.defaults = Notification.DEFAULT_SOUND;
			service.notification = Notification.Builder.recoverBuilder(service, service.notification).setContentTitle(service.getResources().getString(R.string.app_name)).setContentText("下载完成,点击安装。").setContentIntent(service.contentIntent).setChannelId("talridex").build();
			service.notificationManager.notify(0, service.notification);
			service.stopService(service.serviceIntent);
			break;
		case 1:
			service.notification = Notification.Builder.recoverBuilder(service, service.notification).setContentTitle(service.getResources().getString(R.string.app_name)).setContentText("下载失败,点击重新下载。").setContentIntent(service.contentIntent).setChannelId("talridex").build();
			service.notificationManager.notify(0, service.notification);
		// There is no break above, so case 1 falls through here and the service is stopped after
		// the failure notice as well.
		default:
			service.stopService(service.serviceIntent);
		}
	}
}
