/*
 * Callback for the rename input dialog.
 */
package com.talridex.ui.personal;

import android.app.Dialog;

import com.talridex.widget.DialogUtil;
import com.talridex.widget.InputDialogCallback;

class UserInfoNameInputListener implements InputDialogCallback {
    final UserInfoActivity activity;

    UserInfoNameInputListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog, String input) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(Dialog dialog, String input) {
        // An unchanged name keeps the dialog open and shows a toast. Only a different name closes
        // it and starts userInfoTask on a new thread. nickname is assigned in both cases.
        activity.nickname = input;
        if (!input.equals(activity.nicknameView.getText().toString())) {
            dialog.dismiss();
            activity.progressDialog = DialogUtil.showSubmitDialog(activity.context, activity.progressDialog);
            new Thread(activity.userInfoTask).start();//更新昵称
        } else {
            DialogUtil.showToast(activity.context, "被修改的名字与输入的名字相同");
        }
    }
}
