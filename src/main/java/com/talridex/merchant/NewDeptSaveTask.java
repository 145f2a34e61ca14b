/*
 * Runs off the calling thread to save a department through RequestApi and reports the result to
 * the activity's handler: code 25 on success, or code 24 with an error text. It reads the name
 * field and selectedDept from the activity, so both must be set before the task runs.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class NewDeptSaveTask implements Runnable {

    final MerchantNewDeptActivity activity;

    NewDeptSaveTask(MerchantNewDeptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StatusInfo status = null;
        // With no oldDept a new department is created under selectedDept for the logged-in
        // merchant; otherwise oldDept's id is updated with the new parent and name.
        if (activity.oldDept == null) {
            status = RequestApi.saveDept(activity.context, LoginSuccessInfo
                    .getInstance(activity.context).getUserId(), LoginSuccessInfo.getInstance(
                    activity.context).getMerchantId(), activity.selectedDept.getDeptId(),
                    activity.deptNameEdit.getText().toString(), null);
        } else {
            status = RequestApi.updateDept(activity.context, LoginSuccessInfo.getInstance(
                    activity.context).getUserId(), activity.oldDept.getDeptId(), activity.selectedDept
                    .getDeptId(), activity.deptNameEdit.getText().toString());
        }
        handleStatus(status);
    }

    private void handleStatus(StatusInfo status) {
        Message msg;
        if (status != null) {
            // Status code 1 is success; any other code, or a null status, becomes message 24 whose
            // text comes from WkApi.getErrorMessage.
            if (WkApi.getStatusCode(status) == 1) {
                activity.handler.sendEmptyMessage(25);
            } else {
                msg = new Message();
                msg.what = 24;
                msg.obj = WkApi.getErrorMessage(activity.context, status);
                activity.handler.sendMessage(msg);
            }
        } else {
            msg = new Message();
            msg.what = 24;
            msg.obj = WkApi.getErrorMessage(activity.context, (StatusInfo) null);
            activity.handler.sendMessage(msg);
        }

    }
}
