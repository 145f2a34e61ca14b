/*
 * Handles the messages for the new-employee screen: code 2 resets the password field, code 24
 * shows an error text from the save task, and code 25 broadcasts refresh_new_item and closes the
 * screen.
 */
package com.talridex.merchant;

import com.talridex.activity.R;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class NewEmployeeHandler extends Handler {

    final MerchantNewEmployeeActivity activity;

    NewEmployeeHandler(MerchantNewEmployeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every code, including 2, which comes from the reset confirm listener rather
        // than from a request.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            // 重置密码
            case 2:
                DialogUtil.showToast(activity.context, "点击完成后生效");
                // Fills in the fixed reset value and locks the field, so the next submit sends
                // this value as the password.
                activity.passwordEdit.setText("123456");
                activity.passwordEdit.setCompoundDrawables(null, null, null, null);
                activity.passwordEdit.setEnabled(false);
                break;
            // 错误提示消息
            case 24:
                // A missing or empty error text shows no toast.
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
                // Unlike the department screen, this broadcast also carries oldEmployee, which is
                // null when an employee was just added.
                intent.putExtra("oldEmployee", activity.oldEmployee);
                activity.sendBroadcast(intent);
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
