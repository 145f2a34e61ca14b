/*
 * One-shot timer task: it cancels its own Timer first, so it never fires again, then runs the
 * service's heartbeat runnable on a new thread.
 */
package com.talridex.service;

import java.util.Timer;
import java.util.TimerTask;

class HeartTimerTask extends TimerTask
{
	final HeartService service;
	private final Timer timer;

	HeartTimerTask(HeartService heartService, Timer timer2)
	{
		service = heartService;
		timer = timer2;
	}

	@Override
	public void run()
	{
		timer.cancel();
		new Thread(service.heartbeatRunnable).start();
	}
}
