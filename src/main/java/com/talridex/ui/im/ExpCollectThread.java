/*
 * Sends a share-or-collect request for the fragment on a background thread and answers through the
 * fragment's handler: 26 when the status code is 1, otherwise 24 with an error text.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class ExpCollectThread extends Thread {
	final NewFriendInfoExpFragment fragment;
	private int status;
	private int type;
	public ExpCollectThread(NewFriendInfoExpFragment f, int t,int s){
		fragment = f;
		type = t;
		status = s;
	}
	@Override
    public void run(){
        super.run();
        // The thread keeps no result itself. The handler's 26 case marks the item at
        // fragment.pageCount as collected, so pageCount must point at that item before this runs.
        StatusInfo info = WkApi.queryStatus(fragment.activityContext,"experience/experience_shareAndCollection.do",fragment.buildShareBody(type,status));
        handleCollectResult(info);
    }

    /**
     * 收藏
     */
    private void handleCollectResult(StatusInfo info) {
        if (null != info) {
            if(WkApi.getStatusCode(info) == 1) {
                fragment.handler.sendEmptyMessage(26);
            } else {
                Message msg = new Message();
                msg.what = 24;
                msg.obj = WkApi.getErrorMessage(fragment.activityContext,info);
                fragment.handler.sendMessage(msg);
            }
        } else {
            // A null reply is sent the generic error text.
            Message msg = new Message();
            msg.what = 24;
            msg.obj = WkApi.getErrorMessage(fragment.activityContext,null);
            fragment.handler.sendMessage(msg);
        }
    }
}
