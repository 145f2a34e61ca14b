/*
 * Handles the result codes of the email password recovery request on the fragment's handler. Any
 * message first dismisses the progress dialog. Code 24 shows the error text when obj holds some
 * and enables the submit button again for a retry. Code 25 shows a success toast, hides the tip,
 * disables the button and finishes the hosting activity, so fragment.context must be an Activity.
 */
package com.talridex.ui.personal;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class EmailFindPasswordHandler extends Handler {

    final EmailFindPasswordFragment fragment;

    EmailFindPasswordHandler(EmailFindPasswordFragment emailFindPasswordFragment) {
        this.fragment = emailFindPasswordFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 24: { // 提交失败
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String msgStr = (String) msg.obj;
                    DialogUtil.showToast(fragment.context, msgStr);
                }
                fragment.submitButton.setEnabled(true);
                break;
            }
            case 25: { // 提交成功
                DialogUtil.showToast(fragment.context, "提交成功");
                // 隐藏提示文字
                fragment.tipText.setVisibility(View.GONE);
                // 按钮设为不可用
                fragment.submitButton.setEnabled(false);
                // 退出当前界面
                ((Activity) fragment.context).finish();
                break;
            }
        }

    }
}
