/*
 * Drives the organization list fragment from posted messages. Background tasks post load results
 * (21 replaces the list, 20 appends), delete success (1) and errors (24). Messages 35, 41 and 42
 * carry a list position in arg1 and delete, edit or set permissions for that item. Items of type 0
 * are treated as departments and type 1 as employees, both for the delete permission check and for
 * which editor opens.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.OrganizationItem;
import com.talridex.entity.WkReturnDeptListData;
import com.talridex.entity.WkReturnEmployeeListData;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

import java.util.ArrayList;

class OrganizationHandler extends Handler {

    final MerchantOrganizationFragment fragment;

    OrganizationHandler(MerchantOrganizationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message; for code 35 the dialog is closed here and may be replaced by a
        // new deleting dialog further down.
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
        switch (msg.what) {
            case 200:
                fragment.adapter.notifyDataSetChanged();
                break;
            case 202:
                fragment.stopLoading();
                break;
            // 删除
            case 1:
                DialogUtil.showToast(fragment.context, fragment.getString(R.string.title_delete_success));
                // pageCount still holds the position stored by code 35, so the item the server
                // deleted is the one removed here.
                fragment.items.remove(fragment.pageCount);
                fragment.adapter.notifyDataSetChanged();
                fragment.updateReminder(2);
                fragment.pageCount = 0;
                break;
            // 错误提示消息
            case 24:
                // reminderType 0 means the error came from a list load, so the failure reminder is
                // shown and the refresh or load indicators stop; delete errors only show a toast.
                if (fragment.reminderType == 0) {
                    fragment.updateReminder(1);
                    fragment.stopRefreshAndLoad();
                }
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String text = (String) msg.obj;
                    DialogUtil.showToast(fragment.context, text);
                }
                break;
            case 20:
                // Load-more result: resultItems are added after the items already shown.
                fragment.items.addAll(fragment.resultItems);
                fragment.stopRefreshAndLoad();
                fragment.updateLoadMoreState();
                fragment.adapter.notifyDataSetChanged();
                break;
            case 21:
                // Fresh load or refresh: the list is replaced and passed to onListLoaded before
                // the views update.
                fragment.items.clear();
                fragment.items.addAll(fragment.resultItems);
                fragment.onListLoaded(fragment.items);
                fragment.updateLoadMoreState();
                fragment.stopRefreshAndLoad();
                fragment.adapter.notifyDataSetChanged();
                break;
            // 删除
            case 35:
                // Saved in pageCount because OrganizationDeleteTask reads its target index from
                // there.
                fragment.pageCount = msg.arg1;
                int type = fragment.items.get(fragment.pageCount).getType();
                // By Java precedence this reads as (type 0 without permission 1103) or (type 1
                // without permission 1107); either case blocks the delete and shows a toast.
                if (type == 0
                        && !LoginSuccessInfo.getInstance(fragment.context).isHaveAuth(fragment.context,
                                1103)
                        || type == 1
                        && !LoginSuccessInfo.getInstance(fragment.context).isHaveAuth(fragment.context,
                                1107)) {
                    DialogUtil.showToast(fragment.context,
                            fragment.getString(R.string.title_no_authority));
                } else {
                    fragment.dialog = DialogUtil.showProgressDialog(fragment.context, fragment.dialog,
                            "正在删除");
                    // The delete request runs on a new thread, and its result returns here as code
                    // 1 or code 24.
                    new Thread(fragment.deleteTask).start();
                }
                break;
            // 编辑
            case 41:
                OrganizationItem editItem = fragment.items.get(msg.arg1);
                // An item can be edited only with a positive id and a non-empty name; otherwise a
                // data-error toast is shown.
                if (editItem != null && editItem.getId() > 0 && !StringUtil.isEmpty(editItem.getName())) {
                    if (editItem.getType() == 0) {
                        // A Dept is rebuilt from the row's fields and handed to the editor as
                        // oldData together with mainDept.
                        WkReturnDeptListData.Dept dept = new WkReturnDeptListData.Dept(editItem.getId(),
                                editItem.getName(), editItem.getImageUrl(), null, editItem.getList());
                        Intent intent = new Intent(fragment.context, MerchantNewDeptActivity.class);
                        intent.putExtra("deptMain", fragment.mainDept);
                        intent.putExtra("oldData", dept);
                        fragment.context.startActivity(intent);
                    } else if (editItem.getType() == 1) {
                        // Employee rows are converted the same way and open the employee editor;
                        // items whose type is neither 0 nor 1 do nothing.
                        WkReturnEmployeeListData.Employee employee = new WkReturnEmployeeListData.Employee(
                                editItem.getId(), editItem.getUserId(), editItem.getPhone(),
                                editItem.getName(), editItem.getNickname(), editItem.getDuty(),
                                editItem.getImageUrl(), editItem.getCreateTime(), editItem.getList());
                        Intent intent = new Intent(fragment.context, MerchantNewEmployeeActivity.class);
                        intent.putExtra("deptMain", fragment.mainDept);
                        intent.putExtra("oldData", employee);
                        fragment.context.startActivity(intent);
                    }
                } else {
                    DialogUtil.showToast(fragment.context, fragment.context.getString(R.string.title_data_error));
                }
                break;
            // 权限设置
            case 42:
                OrganizationItem authItem = fragment.items.get(msg.arg1);
                // The checks run in order: a missing main department or permission list, then an
                // empty main list, then an invalid item, and each ends in a toast.
                if (fragment.mainDept == null || fragment.mainDept.getAuthList() == null) {
                    DialogUtil.showToast(fragment.context, fragment.context.getString(R.string.title_data_error));
                } else if (fragment.mainDept.getAuthList().size() == 0) {
                    DialogUtil.showToast(fragment.context, "当前直属部门无任何权限");
                } else if (authItem == null || authItem.getId() <= 0 || StringUtil.isEmpty(authItem.getName())) {
                    DialogUtil.showToast(fragment.context, fragment.context.getString(R.string.title_data_error));
                } else {
                    Intent intent = new Intent(fragment.context, MerchantSetAuthActivity.class);
                    intent.putParcelableArrayListExtra("authMains",
                            (ArrayList) fragment.mainDept.getAuthList());
                    intent.putParcelableArrayListExtra("auths", (ArrayList) authItem.getList());
                    // Departments are identified by item id and employees by userId, so the id
                    // extra means different things depending on type.
                    if (authItem.getType() == 0) {
                        intent.putExtra("id", authItem.getId());
                    } else {
                        intent.putExtra("id", authItem.getUserId());
                    }
                    intent.putExtra("name", authItem.getName());
                    intent.putExtra("type", authItem.getType());
                    fragment.context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
