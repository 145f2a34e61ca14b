/*
 * Receives the binder when SettingFragment binds UpDatateService, stores it on the fragment and
 * starts the download at once. Disconnection is ignored, so downloadService keeps its last value.
 */
package com.talridex.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talridex.service.DownloadBinder;

class DownloadServiceConnection implements ServiceConnection {

	final SettingFragment settingFragment;

	DownloadServiceConnection(SettingFragment fragment) {
		settingFragment = fragment;
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		settingFragment.downloadService = (DownloadBinder) service;
		settingFragment.downloadService.startDownload();
	}

}
