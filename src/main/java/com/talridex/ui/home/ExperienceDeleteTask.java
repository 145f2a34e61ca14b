/*
 * Runs on a worker thread to ask the server to delete one experience, using the JSON body the
 * fragment builds. It reports back through the fragment's handler: message 5 when the status code
 * is 1, otherwise message 28 carrying an error text.
 */
package com.talridex.ui.home;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class ExperienceDeleteTask implements Runnable {
    final HomeExpFragment fragment;

    ExperienceDeleteTask(HomeExpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String request = fragment.buildDeleteRequestJson();
        StatusInfo deleteInfo = WkApi.postAndParse(fragment.context,
                "experience/experience_deleteExperience.do", request, StatusInfo.class);
        handleDeleteResult(deleteInfo);
    }

    private void handleDeleteResult(StatusInfo deleteInfo) {
        if (deleteInfo != null) {
            if (WkApi.getStatusCode(deleteInfo) == 1) {
                fragment.handler.sendEmptyMessage(5);
            } else {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = WkApi.getErrorMessage(fragment.context, deleteInfo);
                fragment.handler.sendMessage(msg);
            }
        } else {
            // A null reply still passes through getErrorMessage, with a null StatusInfo, so every
            // failure reaches the handler as message 28.
            Message msg = new Message();
            msg.what = 28;
            msg.obj = WkApi.getErrorMessage(fragment.context, (StatusInfo) null);
            fragment.handler.sendMessage(msg);
        }
    }
}
