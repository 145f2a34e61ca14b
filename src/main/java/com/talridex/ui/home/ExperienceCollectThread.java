/*
 * Background thread that sends one share-or-collect request for a single experience item and
 * reports the outcome to the owning fragment's handler as a message. The request body comes from
 * the fragment's buildShareJson for the stored position and share type. A status code of 1 posts
 * empty message 26, while a failed status or a null result posts message 28 carrying an error text
 * from WkApi.getErrorMessage.
 */
package com.talridex.ui.home;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class ExperienceCollectThread extends Thread {
    private int position;
    private int shareType;
    final HomeExpFragment fragment;

    public ExperienceCollectThread(HomeExpFragment fragment, int position, int shareType) {
        super();
        this.fragment = fragment;
        this.position = position;
        this.shareType = shareType;
    }

    public void run() {
        // super.run() does nothing here, because the thread was built with no Runnable target.
        super.run();
        // The position and share type are fixed when the thread is built; the item at that position
        // is read from the list when the request is built.
        StatusInfo result = WkApi.queryStatus(fragment.context, "experience/experience_shareAndCollection.do", fragment.buildShareJson(position, shareType));
        handleResult(result);
    }

    /**
     * A null result and a non-1 status both end in message 28; in the null case getErrorMessage is
     * given null instead of a result.
     */
    private void handleResult(StatusInfo result) {
        if (result != null) {
            if (WkApi.getStatusCode(result) == 1) {
                fragment.handler.sendEmptyMessage(26);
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
