/*
 * Runs the pin-to-top request for the detail screen's party and forwards the result to the
 * activity's handler. run waits on RequestApi.setPartyTop, so it belongs on a worker thread.
 * handleStatus then sends an empty what 3, or a what 24 carrying WkApi's error text.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

/**
 * Pins the current party to the top; success sends what 3, failure what 24.
 */
class PartyTopTask implements Runnable {

    final MerchantActivityDetailActivity activity;

    PartyTopTask(MerchantActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StatusInfo status = RequestApi.setPartyTop(activity.context, activity.party.getPartyId());
        handleStatus(status);
    }

    private void handleStatus(StatusInfo status) {
        // One Message variable is shared by both failure branches; the success branch needs none.
        Message msg;
        // Status code 1 means success; a null status still yields an error message from WkApi.
        if (status != null) {
            if (WkApi.getStatusCode(status) == 1) {
                activity.handler.sendEmptyMessage(3);
            } else {
                msg = new Message();
                msg.what = 24;
                msg.obj = WkApi.getErrorMessage(activity.context, status);
                activity.handler.sendMessage(msg);
            }
        } else {
            msg = new Message();
            msg.what = 24;
            // The cast gives the null argument the StatusInfo type when the call is resolved.
            msg.obj = WkApi.getErrorMessage(activity.context, (StatusInfo) null);
            activity.handler.sendMessage(msg);
        }
    }
}
