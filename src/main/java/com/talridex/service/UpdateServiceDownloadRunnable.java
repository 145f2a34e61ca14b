/*
 * Downloads the update file on a worker thread and reports to UpdateService's handler. It sends
 * what 0 when downloadFile returns a positive count and what 1 when downloadFile throws.
 */
package com.talridex.service;

import android.os.Message;

class UpdateServiceDownloadRunnable implements Runnable
{
	final UpdateService service;
	Message message;

	UpdateServiceDownloadRunnable(UpdateService updateService)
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
			// A result of zero or less sends nothing, so the handler gets neither success nor
			// failure.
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
