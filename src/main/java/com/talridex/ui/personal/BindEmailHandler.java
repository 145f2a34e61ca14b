/*
 * Receives the result of the email binding request and updates the BindingEmailActivity: code 25
 * stores the entered email in shared preferences and closes the screen, and code 24 shows the
 * error text if one was sent.
 */
package com.talridex.ui.personal;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * 处理消息
 */
class BindEmailHandler extends Handler {

    final BindingEmailActivity activity;

    BindEmailHandler(BindingEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any open progress dialog is dismissed first, whatever the code.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 25:// 绑定成功
                DialogUtil.showToast(activity.context, "提交成功");
                //设置SharePreference中邮箱号
                SharedPreferences.Editor editor = PreferenceUtil.getEditor(activity.context);
                // The email is read from the input field now, so it is whatever the field holds
                // when the message arrives.
                editor.putString("user_email", activity.emailInput.getText().toString());
                editor.putInt("user_passwordStatus", 0);
                editor.commit();
                activity.finish();
                break;
            case 24: //提交出错
                if (StringUtil.hasValue(msg.obj)) {
                    String errorMsg = (String) msg.obj;
                    DialogUtil.showToast(activity.context, errorMsg);
                }
                break;
        }
    }

}
