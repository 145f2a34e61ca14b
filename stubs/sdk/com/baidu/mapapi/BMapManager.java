/* Stand-in for the Baidu map SDK's BMapManager: holds the context the map searches read their settings from; init/start/stop do no work. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final Context context;

	public BMapManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The key and the listener (callers pass null) are not checked. */
	public boolean init(String key, Object listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	/** Not an SDK call: lets the stand-in MKSearch read the settings. */
	public Context getContext() {
		return context;
	}
}
