/*
 * Handles the result of publishing an activity on the UI thread, after any progress dialog is
 * dismissed. Code 25 refreshes the activity fragment, adds 1 to the stored merchant_partycount,
 * refreshes the main fragment header, then shows a toast and closes the screen; code 28 only shows
 * an error text when there is one.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 创建商家活动处理器
 *
 */
class MerchantCreateHandler extends Handler {
    final MerchantCreateActivity activity;
    MerchantCreateHandler(MerchantCreateActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 25:
                MerchantActivityFragment.getInstance().onRefresh();
                // A missing count is read as 0, so the first success stores 1; commit writes the
                // change before the screen closes.
                activity.preferencesEditor.putInt("merchant_partycount", activity.preferences.getInt("merchant_partycount", 0) + 1).commit();
                MerchantMainFragment.getInstance().refreshHeader();

                DialogUtil.showToast(activity, "\u53d1\u5e03\u6d3b\u52a8\u6210\u529f");
                activity.finish();
                break;

            case 28:
                String errorMessage = null;
                if (StringUtil.isNotEmpty(msg.obj)) {
                    errorMessage = (String) msg.obj;
                    DialogUtil.showToast(activity.context, errorMessage);
                }
                break;

            default:
                break;
        }
    }
}
