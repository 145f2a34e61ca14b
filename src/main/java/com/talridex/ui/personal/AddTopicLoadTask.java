/*
 * Runs off the UI thread to resolve two upload names for a new topic: one from WkApi.getFileName
 * (type 7) for videoPath and one from WkApi.getImageFileName (type 13) for videoImagePath, both
 * keyed by the logged-in user id. If either result is empty or contains the error marker, it sends
 * message 28 to the activity handler, carrying the text from WkApi.getErrorMessage. Otherwise it
 * calls submitTopic, which then sees the resolved names.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.util.StringUtil;

class AddTopicLoadTask implements Runnable{	
final AddTopicActivity activity;

    AddTopicLoadTask(AddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String filePath = WkApi.getFileName(activity, 7,LoginSuccessInfo.getInstance(activity).getUserInfoId(),activity.videoPath);
        String voicePath = WkApi.getImageFileName(activity, 13,LoginSuccessInfo.getInstance(activity).getUserInfoId(),activity.videoImagePath);
        // An empty result from either call is handled like an error reply, and nothing is written
        // to the activity before this check.
        if(StringUtil.isEmpty(filePath) || StringUtil.isEmpty(voicePath)){
            Message message = new Message();
            StatusInfo statusInfo = new StatusInfo();
            statusInfo.setDescribe("ERRORCODE");
            message.obj = WkApi.getErrorMessage(activity.context, statusInfo);
            message.what = 28;
            activity.handler.sendMessage(message);
        }else{
            // From here on, videoPath holds the name returned by getFileName, not the locally
            // picked file path.
            activity.videoPath = filePath;
            activity.draftText = voicePath;
            // Both the file path and the voice path (the cover name) are checked for the error
            // marker.
            if(activity.videoPath.contains("ERRORCODE") || activity.draftText.contains("ERRORCODE")){
                Message message = new Message();
                StatusInfo statusInfo = new StatusInfo();
                statusInfo.setDescribe("ERRORCODE");
                message.obj = WkApi.getErrorMessage(activity.context, statusInfo);
                message.what = 28;
                activity.handler.sendMessage(message);
            }else{
                activity.submitTopic();
            }
        }
    }

}
