/*
 * Handler that dispatches heartbeat messages. what 0 carries a WkHeartbeat to show as a
 * notification, and what 1 carries a URL string to fetch on a new FileDownloadRunnable thread;
 * other codes are ignored.
 */
package com.talridex.service;

import android.os.Handler;
import android.os.Message;

class HeartHandler extends Handler
{
	final HeartService service;

	HeartHandler(HeartService heartService)
	{
		service = heartService;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			com.talridex.entity.WkReturnHeartbeatData.WkHeartbeat wkHeartbeat = (com.talridex.entity.WkReturnHeartbeatData.WkHeartbeat) msg.obj;
			service.showHeartbeatNotification(wkHeartbeat);
			break;
		case 1:
			String filesUrl = (String) msg.obj;
			new Thread(new FileDownloadRunnable(this, filesUrl)).start();
			break;
		default:
			break;
		}
	}
}
