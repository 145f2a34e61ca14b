/*
 * Handles the confirm tap on AddGroupMemActivity. With nothing selected it just goes back.
 * Otherwise, when connection status type is 3, it shows the submit dialog and starts
 * GroupMemSubmitTask on a new thread, which reports through handler message 4. In any other
 * connection state the tap does nothing.
 */
package com.talridex.ui.im;

import android.view.View;

import com.talridex.service.ReConnectService;
import com.talridex.widget.DialogUtil;

class ConfirmClickListener implements View.OnClickListener {

    final AddGroupMemActivity activity;

    ConfirmClickListener(AddGroupMemActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (null == activity.newMembers || activity.newMembers.size() == 0) {
            activity.onBackPressed();
            return;
        }
        if (ReConnectService.getConnectStatus(activity.context).getType() == 3) {
            // The dialog is kept on the activity so that handler code 4 can dismiss it.
            activity.progressDialog = DialogUtil.showSubmitDialog(activity.context, activity.progressDialog);
            Thread th = new Thread(new GroupMemSubmitTask(this));
            th.start();
        }
    }
}
