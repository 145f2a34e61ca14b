/*
 * Runs off the calling thread to delete the list item at fragment.pageCount: a department when its
 * type is 0, otherwise an employee. It then posts code 1 or code 24 to the fragment's handler.
 * OrganizationHandler sets pageCount from message 35 before starting this task and removes the
 * same index on code 1, so pageCount must not change in between.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class OrganizationDeleteTask implements Runnable {

    final MerchantOrganizationFragment fragment;

    OrganizationDeleteTask(MerchantOrganizationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        StatusInfo deleted = null;
        if (fragment.items.get(fragment.pageCount).getType() == 0) {
            deleted = RequestApi.deleteDept(fragment.context, LoginSuccessInfo.getInstance(
                    fragment.context).getUserId(), fragment.items.get(fragment.pageCount).getId());
        } else {
            deleted = RequestApi.deleteEmployee(fragment.context, LoginSuccessInfo.getInstance(
                    fragment.context).getUserId(), fragment.items.get(fragment.pageCount).getId());
        }
        // reminderType 1 marks the result as a deletion, so code 24 in OrganizationHandler skips
        // the list-load reminder and only shows a toast.
        fragment.reminderType = 1;
        handleStatus(deleted);
    }

    private void handleStatus(StatusInfo status) {
        Message msg;
        if (status != null) {
            // Status code 1 is success; any other code, or a null status, becomes code 24 with
            // WkApi's error text.
            if (WkApi.getStatusCode(status) == 1) {
                fragment.handler.sendEmptyMessage(1);
            } else {
                msg = new Message();
                msg.what = 24;
                msg.obj = WkApi.getErrorMessage(fragment.context, status);
                fragment.handler.sendMessage(msg);
            }
        } else {
            msg = new Message();
            msg.what = 24;
            msg.obj = WkApi.getErrorMessage(fragment.context, (StatusInfo) null);
            fragment.handler.sendMessage(msg);
        }

    }
}
