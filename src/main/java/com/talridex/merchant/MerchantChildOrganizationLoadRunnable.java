/*
 * Loads the current department's sub-departments and employees for the list on a worker thread, 30
 * of each per request. canLoadDepts and canLoadEmployees choose which requests run. loadMode 0
 * starts from offset 0, and any other value continues from deptCount and employeeCount. On success
 * it passes both responses to handleListResult and posts 21 for a fresh load or 20 for an appended
 * page. A null response or a status other than 1 posts 24, with the status code in arg1 and an
 * error text in obj when a status exists.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.entity.WkReturnEmployeeListData;

/**
 * 载入部门和员工的线程
 */
class MerchantChildOrganizationLoadRunnable implements Runnable {
    final MerchantChildOrganizationActivity activity;

    MerchantChildOrganizationLoadRunnable(MerchantChildOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        WkReturnDeptListData datas = null;
        if (activity.canLoadDepts) {
            // Example: loadMode 1 with deptCount 30 requests departments 30 to 59.
            int offset = activity.loadMode == 0 ? 0 : activity.deptCount;
            //获取部门信息
            datas = RequestApi.requestDeptList(activity.context,
                    LoginSuccessInfo.getInstance(activity.context).getUserId(),
                    LoginSuccessInfo.getInstance(activity.context).getMerchantId(), activity.deptMain.getDeptId(),
                    offset, 30);
        }

        WkReturnEmployeeListData datas1 = null;
        // When departments are loaded too, employees are requested only after they succeed, so a
        // department failure skips the second request.
        if (activity.canLoadEmployees && (!activity.canLoadDepts || (datas != null && datas.getStatusInfo().getStatus() == 1))) {
            // employeeCount is kept apart from deptCount, so the two lists can page from different
            // positions.
            int offset = activity.loadMode == 0 ? 0 : activity.employeeCount;
            //获取员工信息
            datas1 = RequestApi.requestEmployeeList(activity.context,
                    LoginSuccessInfo.getInstance(activity.context).getUserId(),
                    LoginSuccessInfo.getInstance(activity.context).getMerchantId(), activity.deptMain.getDeptId(),
                    offset, 30);
        }

        //处理信息
        if (activity.canLoadDepts && activity.canLoadEmployees) {
            // Checks run in request order, so a department error is reported before anything about
            // employees.
            if (datas == null) {
                message.what = 24;
                // arg1 0 marks that no response came back at all, as opposed to a server status
                // code.
                message.arg1 = 0;
            } else if (datas.getStatusInfo().getStatus() != 1) {
                message.what = 24;
                message.arg1 = WkApi.getStatusCode(datas.getStatusInfo());
                message.obj = WkApi.getErrorMessage(activity.context, datas.getStatusInfo());
            } else if (datas1 == null) {
                message.what = 24;
                message.arg1 = 0;
            } else if (datas1.getStatusInfo().getStatus() != 1) {
                message.what = 24;
                message.arg1 = WkApi.getStatusCode(datas1.getStatusInfo());
                message.obj = WkApi.getErrorMessage(activity.context, datas1.getStatusInfo());
            } else {
                // handleListResult runs here on the worker thread before the message is sent, so
                // whatever it prepares is in place when the handler processes 21 or 20.
                activity.handleListResult(datas, datas1);
                message.what = activity.loadMode == 0 ? 21 : 20;
            }
        } else if (activity.canLoadDepts) {
            if (datas == null) {
                message.what = 24;
                message.arg1 = 0;
            } else if (datas.getStatusInfo().getStatus() != 1) {
                message.what = 24;
                message.arg1 = WkApi.getStatusCode(datas.getStatusInfo());
                message.obj = WkApi.getErrorMessage(activity.context, datas.getStatusInfo());
            } else {
                // datas1 is null here because employees were not requested, and it is passed on as
                // is.
                activity.handleListResult(datas, datas1);
                message.what = activity.loadMode == 0 ? 21 : 20;
            }
        } else if (activity.canLoadEmployees) {
            if (datas1 == null) {
                message.what = 24;
                message.arg1 = 0;
            } else if (datas1.getStatusInfo().getStatus() != 1) {
                message.what = 24;
                message.arg1 = WkApi.getStatusCode(datas1.getStatusInfo());
                message.obj = WkApi.getErrorMessage(activity.context, datas1.getStatusInfo());
            } else {
                activity.handleListResult(datas, datas1);
                message.what = activity.loadMode == 0 ? 21 : 20;
            }
        } else {
            // With neither source enabled nothing is requested, and the result is reported as a
            // successful fresh load with both flags set false.
            message.what = 21;
            activity.canLoadDepts = false;
            activity.canLoadEmployees = false;
        }

        activity.handler.sendMessage(message);
    }
}
