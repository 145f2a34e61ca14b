/*
 * On a broadcast, stores the context for BootHandler and starts a BootWaitTask thread. That thread
 * polls until external storage is mounted, and then the handler starts ReConnectService.
 */
package com.talridex.util.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class BootReceiver extends BroadcastReceiver {
	
	Context context;
	
	Handler handler = new BootHandler(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		new Thread(new BootWaitTask(this)).start();
	}
}
