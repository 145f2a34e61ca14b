/*
 * Requests one page of the viewed user's entries starting at fragment.offset and stores it on the
 * fragment before signalling the handler. Offset 0 replaces photos and sends 21; any other offset
 * stores the page in pendingList and sends 20 for appending. Any failure sends 28.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.v2.WkReturnMyExperienceData;

/**
 * 请求列表
 */
class PhotoListLoadTask implements Runnable {
	final NewFriendInfoPhotoFragment fragment;

	PhotoListLoadTask(NewFriendInfoPhotoFragment f){fragment = f;}

	@Override
    public void run() {
        if(fragment.userInfo==null){
            Message msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(fragment.context,null);
            fragment.handler.sendMessage(msg);
        }
        else {
            // Asks for 20 entries from fragment.offset, for the viewed user as seen by the
            // logged-in user.
            WkReturnMyExperienceData data = RequestApi.requestMyExperienceByImage(fragment.context, fragment.userInfo.getUserInfoId(),
                    LoginSuccessInfo.getInstance(fragment.context).getUserInfoId(), 1, fragment.offset, 20);
            handleListResult(data);
        }
    }

    private void handleListResult(WkReturnMyExperienceData data){
        if (null != data) {
            if(WkApi.getStatusCode(data.getStatusInfo()) == 1) {
                // The list field is written before the message is sent, so the handler reads the
                // new data when it handles 21 or 20.
                if(fragment.offset==0){
                    fragment.photos = data.getList();
                    fragment.handler.sendEmptyMessage(21);
                }
                else{
                    fragment.pendingList = data.getList();
                    fragment.handler.sendEmptyMessage(20);
                }
            } else {
                // A reply with a status code other than 1 sends 28 with the server's error text.
                Message msg = new Message();
                msg.what = 28;
                msg.obj = WkApi.getErrorMessage(fragment.context,data.getStatusInfo());
                fragment.handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(fragment.context,null);
            fragment.handler.sendMessage(msg);
        }
    }
}
