/*
 * Service binding for updates: when the bind completes, the binder is stored on the fragment as
 * DownloadBinder and the download starts at once.
 */
package com.talridex.merchant;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talridex.service.DownloadBinder;

/**
 * Connection to the download service (UpDatateService) started by startUpdate: once bound, the
 * download starts (as fragment/DownloadServiceConnection).
 */
class DownloadServiceConnection implements ServiceConnection {
	final MerchantSettingFragment fragment;

	DownloadServiceConnection(MerchantSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast throws ClassCastException if the bound service returns any other binder type.
		fragment.downloadService = (DownloadBinder) service;
		fragment.downloadService.startDownload();
	}

	/**
	 * Nothing is done on disconnect; downloadService keeps the last binder.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
