/*
 * Runs on its own thread to remove the experience at a given list position from the current user's
 * collection. It reports back by sending a message to the fragment's handler: 38 on success, or 28
 * carrying an error text otherwise.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class ExpCancelCollectThread extends Thread {
	final NewFriendInfoExpFragment fragment;
	private int position;

	public ExpCancelCollectThread(NewFriendInfoExpFragment f, int p){
		fragment = f;
		position = p;
	}

	@Override
    public void run(){
        super.run();
        // The item is read from fragment.experiences off the UI thread, so position must still
        // index the same experience when the thread starts.
        StatusInfo info = RequestApi.deleteExperienceCollect(fragment.activityContext,1,fragment.experiences.get(position).getExperienceId(), LoginSuccessInfo.getInstance(fragment.activityContext).getUserInfoId());
        handleCancelResult(info);
    }

    /**
     * 取消收藏
     */
    private void handleCancelResult(StatusInfo info) {
        if (null != info) {
            if(WkApi.getStatusCode(info) == 1) {
                fragment.handler.sendEmptyMessage(38);
            } else {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = WkApi.getErrorMessage(fragment.activityContext,info);
                fragment.handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(fragment.activityContext,null);
            fragment.handler.sendMessage(msg);
        }
    }
}
