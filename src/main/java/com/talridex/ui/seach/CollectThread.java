/*
 * Sends a share-or-collect request for one experience on a worker thread and reports back to the
 * fragment's handler. Status code 1 sends message 26, which the handler turns into a collected
 * mark on the row at itemPosition; anything else sends 24 with an error text.
 */
package com.talridex.ui.seach;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class CollectThread  extends Thread{

	/**final一个参数被引用*/
	final SeachExpFragment fragment;
	/**
	 * type and targetId are only passed on to fragment.buildShareRequest; this class reads neither
	 * itself.
	 */
	private int type;
    private int targetId;
    
	public CollectThread(SeachExpFragment seachExpFragment, int type,
			int targetId) {
		super();
		this.fragment = seachExpFragment;
		this.type = type;
		this.targetId = targetId;
	}

	@Override
	public void run() {
		super.run();
		StatusInfo status = WkApi.queryStatus(fragment.context,"experience/experience_shareAndCollection.do", fragment.buildShareRequest(type, targetId));
		handleCollectResult(status);
	}
	
	
    private void handleCollectResult(StatusInfo status) {
        if (status != null) {
            if (WkApi.getStatusCode(status) == 1) {
                fragment.handler.sendEmptyMessage(26);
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
