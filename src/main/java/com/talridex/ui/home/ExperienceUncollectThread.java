/*
 * Removes an experience from the current user's collection on a worker thread through RequestApi.
 * It passes 1, the experience id at the given list position and the user id. It reports to the
 * fragment's handler with code 38 on success, or with code 28 and an error text otherwise.
 */
package com.talridex.ui.home;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class ExperienceUncollectThread extends Thread {
    private int position;
    final HomeExpFragment fragment;

    /**
     * position indexes fragment.experienceList. On a shorter list a stale value throws
     * IndexOutOfBoundsException in run, and then no message is sent.
     */
    public ExperienceUncollectThread(HomeExpFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    public void run() {
        super.run();
        // The entry is read by position when the thread runs, so the position must still match the
        // list at that point.
        StatusInfo result = RequestApi.deleteExperienceCollect(fragment.context, 1, fragment.experienceList.get(position).getExperienceId(), LoginSuccessInfo.getInstance(fragment.context).getUserInfoId());
        handleResult(result);
    }

    private void handleResult(StatusInfo result) {
        // A null result and a non-success status both send message 28 with an error text; message
        // 38 is sent only for status code 1.
        if (result != null) {
            if (WkApi.getStatusCode(result) == 1) {
                // Code 38 carries no position or id, so the handler has to work out the affected
                // entry itself.
                fragment.handler.sendEmptyMessage(38);
            } else {
                Message message = new Message();
                message.what = 28;
                message.obj = WkApi.getErrorMessage(fragment.context, result);
                fragment.handler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = 28;
            message.obj = WkApi.getErrorMessage(fragment.context, null);
            fragment.handler.sendMessage(message);
        }
    }
}
