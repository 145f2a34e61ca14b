/*
 * Calls the owning FaceView's getChannelData on a background thread and stores the result in its
 * channels field, then calls setupPages on the UI thread, so pages are built only after the data
 * is in place.
 */
package com.talridex.widget;

import android.os.AsyncTask;

/**
 * 渠道数据加载Task
 *
 */
class ChannelDataLoadTask extends AsyncTask<Void, Integer, Void>{
	
	/**
	 * 所属视图
	 */
	final FaceView faceView;
	
	ChannelDataLoadTask(FaceView face){
		this.faceView = face;
	}
	
	@Override
	/**
	 * 后台加载
	 */
	protected Void doInBackground(Void... arg0) {
		return loadChannelData(arg0);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		finishLoading(result);
	}
	
	/**
	 * 加载通道数据
	 */
	protected Void loadChannelData(Void... arg0) {
		this.faceView.channels = faceView.getChannelData();
		return null;
	}
	
	/**
	 * 加载完成
	 */
	protected void finishLoading(Void result) {
		super.onPostExecute(result);
		this.faceView.setupPages();
	}
}
