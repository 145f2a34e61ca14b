/*
 * Background task that requests one page of the logged-in user's experiences with images. It
 * passes the user info id twice, a flag of 1, the activity's pageOffset and a page size of 20. The
 * result is stored on the activity before posting, and the handler then reads photoList or
 * loadedPhotos.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.v2.WkReturnMyExperienceData;

class PersonalPhotosLoadTask implements Runnable {
    final PersonalPhotosActivity activity;
    
    PersonalPhotosLoadTask(PersonalPhotosActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        WkReturnMyExperienceData result = RequestApi.requestMyExperienceByImage(activity.context, 
                LoginSuccessInfo.getInstance(activity.context).getUserInfoId(), 
                LoginSuccessInfo.getInstance(activity.context).getUserInfoId(), 
                1, activity.pageOffset, 20);
        handleExperienceResult(result);
    }
    
    private void handleExperienceResult(WkReturnMyExperienceData result) {
        if (result != null) {
            if (WkApi.getStatusCode(result.getStatusInfo()) == 1) {
                // Offset 0 replaces photoList and posts 21. Any other offset sets loadedPhotos and
                // posts 20, so the handler appends that page.
                if (activity.pageOffset == 0) {
                    activity.photoList = result.getList();
                    activity.handler.sendEmptyMessage(21);
                } else {
                    activity.loadedPhotos = result.getList();
                    activity.handler.sendEmptyMessage(20);
                }
            } else {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = WkApi.getErrorMessage(activity.context, result.getStatusInfo());
                activity.handler.sendMessage(msg);
            }
        } else {
            // A null response posts code 28, with the error text built from a null status.
            Message msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(activity.context, (StatusInfo) null);
            activity.handler.sendMessage(msg);
        }
    }
}
