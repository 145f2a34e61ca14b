package com.talridex.service;

import android.os.Message;

class DownloadRunnable2 implements Runnable
{
	final UpdateService service;
	Message message;

	DownloadRunnable2(UpdateService updateService)
	{
		service = updateService;
		message = service.updateHandler.obtainMessage();
	}

	@Override
	public void run()
	{
		message.what = 0;
		try
		{
			if (service.downloadFile(service.downloadUrl, service.apkFile) > 0)
			{
				service.updateHandler.sendMessage(message);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			message.what = 1;
			service.updateHandler.sendMessage(message);
		}

	}
}
