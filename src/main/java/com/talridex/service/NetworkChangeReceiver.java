/*
 * Broadcast receiver that refreshes the service's shared connectivityManager and networkInfo
 * fields on each connectivity change and shows a toast when no network is usable.
 */
package com.talridex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.talridex.widget.DialogUtil;

class NetworkChangeReceiver extends BroadcastReceiver
{
	final HeartService service;

	NetworkChangeReceiver(HeartService heartService)
	{
		service = heartService;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String actionString = intent.getAction();
		if (actionString.equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			Log.d("mark", "网络状态已经改变");
			service.connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			service.networkInfo = service.connectivityManager
					.getActiveNetworkInfo();
			// A null active network means nothing is connected, and a non-null one that is
			// unavailable is treated the same way.
			if (service.networkInfo == null
					|| !service.networkInfo.isAvailable())
			{
				DialogUtil.showToast(context, "网络断开");
			}
		}
	}
}
