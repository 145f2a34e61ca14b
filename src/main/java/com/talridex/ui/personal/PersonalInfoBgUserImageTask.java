/*
 * Background task that loads the first 20 user-center images and posts the outcome to
 * resultHandler. It posts code 1 after replacing imagePaths with the returned URLs. It posts code
 * 0 with a reload-failure message when the response is null, its status is not 1, or its list is
 * empty.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnUserCenterImageData;

class PersonalInfoBgUserImageTask implements Runnable {
    final PersonalInfoBgActivity activity;
    
    PersonalInfoBgUserImageTask(PersonalInfoBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        WkReturnUserCenterImageData result = RequestApi.requestUserCenterImages(activity.context, 0, 20);
        if (result != null) {
            if (result.getStatusInfo().getStatus() == 1
                    && result.getList() != null && result.getList().size() > 0) {
                // imagePaths is cleared just before it is refilled, so earlier entries survive any
                // failure.
                activity.imagePaths.clear();
                for (WkReturnUserCenterImageData.UserCenterImageList image : result.getList()) {
                    activity.imagePaths.add(image.getImageUrl());
                }
                activity.resultHandler.sendEmptyMessage(1);
            } else {
                msg.what = 0;
                msg.obj = "数据加载失败，请重新刷新";
                activity.resultHandler.sendMessage(msg);
            }
        } else {
            msg.what = 0;
            msg.obj = "数据加载失败，请重新刷新";
            activity.resultHandler.sendMessage(msg);
        }
    }
}
