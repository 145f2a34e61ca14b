/*
 * Runs off the calling thread to create or update an employee from the activity's form fields, and
 * reports to the activity's handler as code 25 on success or code 24 with an error text. Add mode
 * is chosen when oldEmployee is null; edit mode sends the employee id together with the target
 * merchant and department.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class NewEmployeeSaveTask implements Runnable {

    final MerchantNewEmployeeActivity activity;

    NewEmployeeSaveTask(MerchantNewEmployeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StatusInfo status = null;
        // When the field still holds the fixed literal compared below, pwd becomes null and the
        // request carries no new password; any other text, even an empty one after trimming, is
        // sent as typed.
        String pwd = activity.passwordEdit.getText().toString().trim();
        if ("这是原始密码".equals(pwd)) {
            pwd = null;
        }
        if (activity.oldEmployee == null) {
            // 新增
            status = RequestApi.saveEmployee(activity.context, LoginSuccessInfo.getInstance(
                    activity.context).getUserId(), LoginSuccessInfo.getInstance(activity.context)
                    .getMerchantId(), activity.selectedDept.getDeptId(),
                    activity.phoneEdit.getText().toString(), pwd,
                    activity.nameEdit.getText().toString(), activity.nicknameEdit.getText()
                            .toString(), activity.dutyEdit.getText().toString());
        } else {
            // Choosing mainDept sends 0 for both merchantId and deptId; for example, mainDept 7
            // with selectedDept 7 gives 0 and 0, while selectedDept 9 keeps the merchant id and
            // sends 9.
            int merchantId = LoginSuccessInfo.getInstance(activity.context).getMerchantId();
            int deptId = activity.selectedDept.getDeptId();
            if (deptId == activity.mainDept.getDeptId()) {
                merchantId = 0;
                deptId = 0;
            }
            status = RequestApi.updateEmployee(activity.context, LoginSuccessInfo.getInstance(
                    activity.context).getUserId(), activity.oldEmployee.getEmployeeId(), merchantId, deptId,
                    activity.phoneEdit.getText().toString(), pwd,
                    activity.nameEdit.getText().toString(), activity.nicknameEdit.getText()
                            .toString(), activity.dutyEdit.getText().toString());
        }
        handleStatus(status);
    }

    private void handleStatus(StatusInfo status) {
        Message msg;
        if (status != null) {
            // Status code 1 is success; any other code, or a null status, becomes code 24 with
            // WkApi's error text.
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
