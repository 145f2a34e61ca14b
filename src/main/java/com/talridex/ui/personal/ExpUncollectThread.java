/*
 * Worker thread that deletes one collected experience on the server. It finds the experience id
 * through the list position and reports through the activity handler: what 38 when the status code
 * is 1, otherwise what 28 with a text from WkApi.getErrorMessage.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * Background request that removes one entry from the collection and reports back through the
 * activity handler.
 */
class ExpUncollectThread extends Thread {
	
	final ExpListActivity activity;
	
	/**
	 * Set once in the constructor and read only inside run.
	 */
	private int position;
	
	/**
	 * 取消收藏
	 */
	public ExpUncollectThread(ExpListActivity activity, int expPosition) {
		// The position indexes activity.experiences and is read when the thread runs, so the list
		// must not shrink before then.
		super();
		this.activity = activity;
		this.position = expPosition;
	}

	@Override
	public void run() {
		// Runs off the UI thread; results reach the UI only as handler messages.
		super.run();
		
		StatusInfo resultInfo = RequestApi.deleteExperienceCollect(
				activity.context, 1, ((ExperienceListData) activity.experiences.get(position)).getExperienceId(), 
				LoginSuccessInfo.getInstance(activity.context).getUserInfoId());
		
		handleResult(resultInfo);
	}
	
	/**
	 * 处理结果
	 * @param resultInfo
	 */
	private void handleResult(StatusInfo resultInfo) {
		
		// A null result and a non-success code both send message 28, so the screen shows one error
		// path for both.
		if (resultInfo != null) {
			// 判断返回码
			int statueCode = WkApi.getStatusCode(resultInfo);
			// Status code 1 is success and posts 38 with no object.
			if (statueCode == 1) {
				activity.handler.sendEmptyMessage(38);
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(activity.context, resultInfo);
				// The error text is built on the worker thread, so the handler only has to display
				// obj.
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			activity.handler.sendMessage(msg);			
		}
		
	}
	
}
