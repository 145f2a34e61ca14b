/*
 * Deletes the current topic on the server for the logged-in user and reports the outcome to the
 * activity's refreshHandler: message 35 on success, and otherwise message 24 carrying an error
 * text.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class DeleteTopicRunnable implements Runnable
{
    final TopicDetailsActivity activity;

    DeleteTopicRunnable(TopicDetailsActivity topicDetailsActivity)
    {
        activity = topicDetailsActivity;
    }

    @Override
    public void run()
    {
        // Blocking network call, so it belongs off the main thread, as ConfirmDialogListener does
        // by starting the activity's deleteRunnable with new Thread.
        handleDeleteResult(RequestApi.deleteTopic(activity.context, LoginSuccessInfo.getInstance(activity.context).getUserInfoId(), activity.topicId));
    }

    private void handleDeleteResult(StatusInfo statusInfo)
    {
        if (statusInfo != null)
        {
            // Only status code 1 counts as success; any other code sends the server's error
            // message for display.
            if (WkApi.getStatusCode(statusInfo) == 1)
            {
                activity.refreshHandler.sendEmptyMessage(35);
            }
            else
            {
                Message message = new Message();
                message.what = 24;
                message.obj = WkApi.getErrorMessage(activity.context, statusInfo);
                activity.refreshHandler.sendMessage(message);
            }
        }
        else
        {
            // A null result still yields message 24, with whatever text getErrorMessage returns
            // for null, so the user sees a failure either way.
            Message message = new Message();
            message.what = 24;
            message.obj = WkApi.getErrorMessage(activity.context, null);
            activity.refreshHandler.sendMessage(message);
        }
    }
}
