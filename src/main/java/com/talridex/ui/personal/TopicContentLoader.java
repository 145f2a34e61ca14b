/*
 * Uploads each non-blank path in AddTopicActivity's static imageFiles list, collects the returned
 * names in pendingTagNames, then submits the topic through the activity. pendingTagNames is
 * cleared at the start of each run, so names from an earlier run are not reused. Any upload error
 * sends message 28 to the activity's handler, with the error text of an ERRORCODE status.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.util.StringUtil;

/**
 * 处理帖子内容
 * 包括上传图片
 */
class TopicContentLoader implements Runnable {

    final AddTopicActivity activity;

    TopicContentLoader(AddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingTagNames.clear();
        int size = AddTopicActivity.imageFiles.size();
        for (int i = 0; i < size; i++) {
            // Blank paths are skipped and add nothing, so the collected count can fall below the
            // size of imageFiles.
            if (StringUtil.isBlank(AddTopicActivity.imageFiles.get(i))) {
                continue;
            }
            // Each returned string must pass both error checks below before it is kept.
            String imageUrl = WkApi.getImageFileName(activity, 12, LoginSuccessInfo
                    .getInstance(activity).getUserInfoId(), AddTopicActivity.imageFiles.get(i));
            if (StringUtil.isErrorResponse(imageUrl)) {
                Message msg = new Message();
                StatusInfo errorCode = new StatusInfo();
                errorCode.setDescribe("ERRORCODE");
                msg.obj = WkApi.getErrorMessage(activity.context, errorCode);
                msg.what = 28;
                activity.handler.sendMessage(msg);
                return;
            }
            // On either error check the run stops, so nothing after the loop is submitted.
            if (imageUrl.contains("ERRORCODE")) {
                Message msg = new Message();
               StatusInfo errorCode = new StatusInfo();
              errorCode.setDescribe("ERRORCODE");
               msg.obj = WkApi.getErrorMessage(activity.context, errorCode);
                msg.what = 28;
                activity.handler.sendMessage(msg);
                return;
            }
            else {
                activity.pendingTagNames.add(imageUrl);
            }
        }
        // Type 1 continues only when every path uploaded; type 2 continues regardless of the
        // count.
        if (activity.pageType == 1 && activity.pendingTagNames.size() == AddTopicActivity.imageFiles
                .size()) {
            activity.submitTopic();
        }
        else if (activity.pageType == 2) {
            activity.submitTopic();
        }
        else {
            // Any other pageType, or type 1 with too few names, ends here with error 28.
            Message msg = new Message();
            StatusInfo errorCode = new StatusInfo();
            errorCode.setDescribe("ERRORCODE");
            msg.obj = WkApi.getErrorMessage(activity.context, errorCode);
            msg.what = 28;
            activity.handler.sendMessage(msg);
        }
    }

}
