/*
 * Runs on a worker thread to delete the item at index pageCount in the activity's items, then
 * reports the outcome to the activity's handler. Type 0 calls deleteDept; any other type calls
 * deleteEmployee, both with the logged-in user id and the item id. Success is posted as message 1,
 * while a failed status or a null response is posted as message 24 carrying an error text.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * 删除部门或员工
 *
 */
class MerchantChildOrganizationDeleteRunnable implements Runnable {
    final MerchantChildOrganizationActivity activity;

    MerchantChildOrganizationDeleteRunnable(MerchantChildOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StatusInfo statusInfo = null;
        if (activity.items.get(activity.pageCount).getType() == 0) {
            statusInfo = RequestApi.deleteDept(activity.context,
                    LoginSuccessInfo.getInstance(activity.context).getUserId(),
                    activity.items.get(activity.pageCount).getId());
        } else {
            statusInfo = RequestApi.deleteEmployee(activity.context,
                    LoginSuccessInfo.getInstance(activity.context).getUserId(),
                    activity.items.get(activity.pageCount).getId());
        }

        // Set to 1 before posting so that the handler's case 24 skips the empty-state and refresh
        // reset used for load failures.
        activity.checkedCount = 1;

        sendResult(statusInfo);
    }

    /**
     * 发送线程处理结果
     *
     * @param statusInfo 保存请求状态信息
     */
    private void sendResult(StatusInfo statusInfo) {
        if (statusInfo != null) {
            if (WkApi.getStatusCode(statusInfo) == 1) {
                activity.handler.sendEmptyMessage(1);
            } else {
                Message message = new Message();
                message.what = 24;
                message.obj = WkApi.getErrorMessage(activity.context, statusInfo);

                activity.handler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = 24;
            message.obj = WkApi.getErrorMessage(activity.context, null);

            activity.handler.sendMessage(message);
        }

    }
}
