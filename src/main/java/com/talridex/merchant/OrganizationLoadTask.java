/*
 * Runs off the calling thread to fetch a page of departments and then employees under mainDept, 30
 * per request. It posts a single message to the fragment's handler: 21 for a fresh load, 20 for
 * load more, or 24 with a status code in arg1 and an error text. hasMoreDepts and hasMoreEmployees
 * decide which requests run and which results must succeed. loadMode 0 starts from offset 0, while
 * any other mode continues from deptCount and employeeCount.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.entity.WkReturnEmployeeListData;

class OrganizationLoadTask implements Runnable {

    final MerchantOrganizationFragment fragment;

    OrganizationLoadTask(MerchantOrganizationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // One offset is shared by both requests and is reset before each of them.
        int offset = 0;
        WkReturnDeptListData deptListResult = null;
        if (fragment.hasMoreDepts) {
            offset = 0;
            // Load more continues after the departments already loaded; for example, deptCount 30
            // asks for the next 30 starting at offset 30.
            if (fragment.loadMode != 0) {
                offset = fragment.deptCount;
            }
            deptListResult = RequestApi.requestDeptList(fragment.context, LoginSuccessInfo
                    .getInstance(fragment.context).getUserId(), LoginSuccessInfo.getInstance(
                    fragment.context).getMerchantId(), fragment.mainDept.getDeptId(), offset,
                    30);
        }
        WkReturnEmployeeListData empoyeeListResult = null;
        // 如果部门列表获取成功
        if (fragment.hasMoreEmployees) {
            // Employees are fetched only when departments are exhausted or this department page
            // succeeded, so a failed department request also skips the employee request.
            if (!fragment.hasMoreDepts
                    || (deptListResult != null && deptListResult.getStatusInfo().getStatus() == 1)) {
                offset = 0;
                if (fragment.loadMode != 0) {
                    offset = fragment.employeeCount;
                }
                empoyeeListResult = RequestApi.requestEmployeeList(fragment.context, LoginSuccessInfo
                        .getInstance(fragment.context).getUserId(), LoginSuccessInfo.getInstance(
                        fragment.context).getMerchantId(), fragment.mainDept.getDeptId(), offset,
                        30);
            }
        }
        // When both lists still have more, each result must be non-null with status 1, and the
        // department result is checked first.
        if (fragment.hasMoreDepts && fragment.hasMoreEmployees) {
            if (deptListResult == null) {
                // A null result carries no status, so arg1 is 0 and obj stays null.
                msg.what = 24;
                msg.arg1 = 0;
            } else {
                if (deptListResult.getStatusInfo().getStatus() != 1) {
                    msg.what = 24;
                    msg.arg1 = WkApi.getStatusCode(deptListResult.getStatusInfo());
                    msg.obj = WkApi.getErrorMessage(fragment.context, deptListResult.getStatusInfo());
                } else {
                    // 员工列表
                    if (empoyeeListResult == null) {
                        msg.what = 24;
                        msg.arg1 = 0;
                    } else {
                        if (empoyeeListResult.getStatusInfo().getStatus() != 1) {
                            msg.what = 24;
                            msg.arg1 = WkApi.getStatusCode(empoyeeListResult.getStatusInfo());
                            msg.obj = WkApi.getErrorMessage(fragment.context,
                                    empoyeeListResult.getStatusInfo());
                        } else {
                            fragment.handleData(deptListResult, empoyeeListResult);
                            // loadMode 0 maps to 21, which replaces the list; any other mode maps
                            // to 20, which appends.
                            msg.what = (fragment.loadMode == 0 ? 21 : 20);
                        }
                    }
                }
            }
        } else {
            if (fragment.hasMoreDepts) {
                if (deptListResult == null) {
                    msg.what = 24;
                    msg.arg1 = 0;
                } else {
                    if (deptListResult.getStatusInfo().getStatus() != 1) {
                        msg.what = 24;
                        msg.arg1 = WkApi.getStatusCode(deptListResult.getStatusInfo());
                        msg.obj = WkApi.getErrorMessage(fragment.context, deptListResult.getStatusInfo());
                    } else {
                        // 部门列表
                        fragment.handleData(deptListResult, empoyeeListResult);
                        // Only departments were requested in this branch, so handleData receives a
                        // null employee result.
                        msg.what = (fragment.loadMode == 0 ? 21 : 20);
                    }
                }
            } else {
                // With no more departments, only the employee request was made above.
                if (fragment.hasMoreEmployees) {
                    if (empoyeeListResult == null) {
                        msg.what = 24;
                        msg.arg1 = 0;
                    } else {
                        if (empoyeeListResult.getStatusInfo().getStatus() != 1) {
                            msg.what = 24;
                            msg.arg1 = WkApi.getStatusCode(empoyeeListResult.getStatusInfo());
                            msg.obj = WkApi.getErrorMessage(fragment.context,
                                    empoyeeListResult.getStatusInfo());
                        } else {
                            // No department request was made in this branch, so handleData
                            // receives a null department result.
                            fragment.handleData(deptListResult, empoyeeListResult);
                            msg.what = (fragment.loadMode == 0 ? 21 : 20);
                        }
                    }
                } else {
                    // Neither list has more, so no request was made and 21 is posted without
                    // calling handleData.
                    msg.what = 21;
                    fragment.hasMoreDepts = false;
                    fragment.hasMoreEmployees = false;
                }
            }
        }
        // 发送消息
        fragment.handler.sendMessage(msg);
    }
}
