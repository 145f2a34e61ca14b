/*
 * Background task that loads the first 20 merchant background images and posts the outcome to the
 * activity's resultHandler. On success with a non-empty list, it replaces imagePaths with the
 * returned URLs and posts code 1. A null response, a status other than 1, or an empty list posts
 * code 0 with a reload-failure message.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnMerchantCenterImageData;

class PersonalInfoBgMerchantImageTask implements Runnable {
    final PersonalInfoBgActivity activity;
    
    PersonalInfoBgMerchantImageTask(PersonalInfoBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        WkReturnMerchantCenterImageData result = RequestApi.requestMerchantBackground(activity.context, 0, 20);
        if (result != null) {
            if (result.getStatusInfo().getStatus() == 1
                    && result.getList() != null && result.getList().size() > 0) {
                // The list is cleared only once a usable response has arrived, so a failed reload
                // keeps the earlier paths.
                activity.imagePaths.clear();
                for (WkReturnMerchantCenterImageData.MerchantCenterImageList image : result.getList()) {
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
