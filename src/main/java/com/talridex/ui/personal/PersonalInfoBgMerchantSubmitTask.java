/*
 * Background task that saves the selected image as the merchant background. A selected path that
 * is already a URL is used as is. A local path is first uploaded through WkApi.getImageUrl with
 * type 21, and the task stops with code 0 unless a URL comes back. Status 1 from the update posts
 * code 3.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.util.StringUtil;

class PersonalInfoBgMerchantSubmitTask implements Runnable {
    final PersonalInfoBgActivity activity;
    
    PersonalInfoBgMerchantSubmitTask(PersonalInfoBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (StringUtil.isUrl(PersonalInfoBgActivity.selectedImagePath)) {// 已是网络图片，不用上传
            activity.imageUrl = PersonalInfoBgActivity.selectedImagePath;
        } else {// 选择的是手机图片
            activity.imageUrl = WkApi.getImageUrl(activity.context, 
                    21, LoginSuccessInfo.getInstance(activity.context).getUserInfoId(), PersonalInfoBgActivity.selectedImagePath);
            if (!StringUtil.isUrl(activity.imageUrl)) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "提交失败,请重试";
                activity.resultHandler.sendMessage(msg);
                return;
            }
        }
        // For an imageUrl ending in "/bg/a.jpg", imageName becomes "a.jpg". A URL with no slash
        // keeps the whole string, because lastIndexOf returns -1.
        activity.imageName = activity.imageUrl.substring(activity.imageUrl.lastIndexOf("/") + 1);
        StatusInfo statusInfo = RequestApi.updateMerchantBackground(activity.context, 
                LoginSuccessInfo.getInstance(activity.context).getMerchantId(), activity.oldImageUrl, activity.imageName);
        if (statusInfo != null && statusInfo.getStatus() == 1) {
            activity.resultHandler.sendEmptyMessage(3);
        } else {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = "提交失败,请重试";
            activity.resultHandler.sendMessage(msg);
        }
    }
}
