/*
 * Reacts to the outcome posted by NewDeptSaveTask: code 24 shows the error text, and code 25 shows
 * a success toast, broadcasts refresh_new_item with the selected and main departments, and then
 * leaves the screen.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class NewDeptHandler extends Handler {

    final MerchantNewDeptActivity activity;

    NewDeptHandler(MerchantNewDeptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is dismissed before the switch, so it closes for every code, known
        // or not.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            // 错误提示消息
            case 24:
                // Code 24 carries the error text from WkApi; when that text is missing or empty,
                // no toast is shown.
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String text = (String) msg.obj;
                    DialogUtil.showToast(activity.context, text);
                }
                break;
            // 保存成功
            case 25:
                DialogUtil.showToast(activity.context, activity.getString(R.string.title_save_success));
                Intent intent = new Intent("refresh_new_item");
                intent.putExtra("selectDept", activity.selectedDept);
                intent.putExtra("deptMain", activity.mainDept);
                activity.sendBroadcast(intent);
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
