/*
 * UI-thread follow-up to ChatMerchantLookupTask that closes the loading dialog and, when the
 * merchant lookup returned null, shows a failure toast.
 */
package com.talridex.adapter;

import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.widget.DialogUtil;

class ShowLookupResultTask implements Runnable {
    final ChatMerchantLookupTask task;
    private final WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo;

    ShowLookupResultTask(ChatMerchantLookupTask chatMerchantLookupTask, WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantInfo) {
        this.task = chatMerchantLookupTask;
        this.merchantInfo = merchantInfo;
    }


    @Override
    public void run() {
        // The shared dialog is reached through the task's listener and its adapter; a null dialog
        // is skipped.
        if(task.outer.adapter.dialog != null) {
            task.outer.adapter.dialog.dismiss();
        }
        if(merchantInfo == null) {
            DialogUtil.showToast(task.outer.adapter.context, "获取数据失败，请稍后重试");
        }
    }
}
