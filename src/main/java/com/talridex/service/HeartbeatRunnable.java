/*
 * Posts the service's heartbeat request and passes the parsed WkReturnHeartbeatData to the
 * service. Only then does it ask the service to start its heartbeat timer, so each round is
 * scheduled after the previous one has finished.
 */
package com.talridex.service;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnHeartbeatData;

class HeartbeatRunnable implements Runnable
{
	final HeartService service;

	HeartbeatRunnable(HeartService heartService)
	{
		service = heartService;
	}

	@Override
	public void run()
	{
		WkReturnHeartbeatData heartbeatReturn = WkApi.postAndParse(
				service.context,
				"other/other_heartbeat.do",
				service.buildHeartbeatRequest(),
				WkReturnHeartbeatData.class);
		service.handleHeartbeatResponse(heartbeatReturn);
		service.startHeartbeatTimer();
	}
}
