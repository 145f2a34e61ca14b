/*
 * Background task that saves the selected image as the user's personal background. A selection
 * that is already a URL is reused as is. A local file is uploaded through WkApi.getImageUrl with
 * type 17 and the user info id, and the task stops with code 0 unless a URL comes back.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.util.StringUtil;

class PersonalInfoBgUserSubmitTask implements Runnable {
    final PersonalInfoBgActivity activity;
    
    PersonalInfoBgUserSubmitTask(PersonalInfoBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (StringUtil.isUrl(PersonalInfoBgActivity.selectedImagePath)) {// 已是网络图片，不用上传
            activity.imageUrl = PersonalInfoBgActivity.selectedImagePath;
        } else {// 选择的是手机图片
            activity.imageUrl = WkApi.getImageUrl(activity.context, 
                    17, LoginSuccessInfo.getInstance(activity.context).getUserInfoId(), PersonalInfoBgActivity.selectedImagePath);
            if (!StringUtil.isUrl(activity.imageUrl)) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "提交失败,请重试";
                activity.resultHandler.sendMessage(msg);
                return;
            }
        }
        // Only the file name after the last slash is sent, together with oldImageUrl. A status of
        // 1 posts code 3, which stores the URL and finishes the screen; anything else, including a
        // null status, posts code 0.
        activity.imageName = activity.imageUrl.substring(activity.imageUrl.lastIndexOf("/") + 1);
        StatusInfo statusInfo = RequestApi.updateUserCenterImage(activity.context, activity.oldImageUrl, activity.imageName);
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
