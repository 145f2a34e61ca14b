/*
 * Binder that lets a client start a download on a new DownloadThread, but only while
 * service.downloadThread is null or not alive.
 */
package com.talridex.service;

import android.os.Binder;

public class DownloadBinder extends Binder
{
	final UpDatateService service;

	public DownloadBinder(UpDatateService updatateService)
	{
		service = updatateService;
	}

	public void startDownload()
	{
		if (service.downloadThread == null || !service.downloadThread.isAlive())
		{
			service.progress = 0;
			service.showDownloadNotification();
			new DownloadThread(this).start();
		}
	}
}
