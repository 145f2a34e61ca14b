/*
 * Removes the current user's collection of one experience on a worker thread and reports the
 * outcome to the fragment's handler. The experience is read by position from the fragment's list
 * when run() starts. On success the handler gets message 38, which it shows as a cancel toast that
 * clears the collected mark; otherwise it gets 24 with an error text.
 */
package com.talridex.ui.seach;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class CancelCollectThread extends Thread{

	/**final一个参数被引用*/
	final SeachExpFragment fragment;	
	/**
	 * Index into fragment.experienceList; it must still point at the intended row when run()
	 * executes, because get(position) is read only then.
	 */
	private int position;
	
	
	public CancelCollectThread(SeachExpFragment seachExpFragment, int position) {
		super();
		this.fragment = seachExpFragment;
		this.position = position;
	}


	@Override
	public void run() {
		super.run();
		StatusInfo status = RequestApi.deleteExperienceCollect(fragment.context,
                1, fragment.experienceList.get(position).getExperienceId(), 
                LoginSuccessInfo.getInstance(fragment.context).getUserInfoId());
		handleCancelResult(status);
	}

	private void handleCancelResult(StatusInfo status) {
        // A missing reply and a status code other than 1 both go out as what 24, so the handler
        // shows one toast for either failure.
        if (status != null) {
            if (WkApi.getStatusCode(status) == 1) {
                fragment.handler.sendEmptyMessage(38);
            } else {
                Message msg = new Message();
                msg.what = 24;
                msg.obj = WkApi.getErrorMessage(fragment.context, status);
                fragment.handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = 24;
            msg.obj = WkApi.getErrorMessage(fragment.context, null);
            fragment.handler.sendMessage(msg);
        }
    }
}
