/*
 * Background thread that posts a share-or-collect request for one experience and reports the
 * outcome to the list activity's handler. It sends an empty message 26 when the status code is 1,
 * and otherwise message 24 carrying the error text.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class ExpListShareThread extends Thread {
	
	
	final ExpListActivity activity;
	
	
	/**
	 * 经验id
	 */
	private int experienceId;
	/**
	 * 收藏分享类型
	 */
	private int collectType;

	/**
	 * 收藏或分享经验
	 */
	public ExpListShareThread(ExpListActivity activity, int experienceId, int collectType) {
		super();
		this.activity = activity;
		this.experienceId = experienceId;
		this.collectType = collectType;
	}

	@Override
	public void run() {
		// No Runnable was given to this thread, so Thread.run does nothing here and the request
		// below is the only work done.
		super.run();
		
		StatusInfo resultInfo = WkApi.queryStatus(activity.context,
				"experience/experience_shareAndCollection.do",
				activity.buildShareJson(experienceId, collectType));
		
		handleResult(resultInfo);
	}
	
	/**
	 * 处理结果
	 * @param resultInfo
	 */
	private void handleResult(StatusInfo resultInfo) {
		if (resultInfo != null) {
			// 判断返回码
			int statueCode = WkApi.getStatusCode(resultInfo);
			if (statueCode == 1) {
				activity.handler.sendEmptyMessage(26);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(activity.context, resultInfo);
				activity.handler.sendMessage(msg);
			}
		} else {
			// When no result comes back at all, message 24 is still sent, with its error text
			// built from a null result.
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			activity.handler.sendMessage(msg);			
		}
	}

}
