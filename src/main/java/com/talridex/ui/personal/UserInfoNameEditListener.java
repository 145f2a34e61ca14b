/*
 * Confirm button of the nickname dialog. It copies the typed text into nickname and, only if it
 * differs from the shown name, starts userInfoTask on a new thread behind a progress dialog. The
 * dialog closes either way.
 */
package com.talridex.ui.personal;

import android.view.View;
import android.widget.EditText;

import com.talridex.widget.DialogUtil;

/**
 * 用户详细信息点击确认的监听
 */
class UserInfoNameEditListener implements View.OnClickListener {
    final UserInfoActivity activity;
    private final EditText editText;

    UserInfoNameEditListener(UserInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        activity.nickname = editText.getText().toString();
        if (!activity.nickname.equals(activity.nicknameView.getText().toString())) {
            activity.progressDialog = DialogUtil.showSubmitDialog(activity.context, activity.progressDialog);
            new Thread(activity.userInfoTask).start();
        }
        activity.nicknameDialog.dismiss();
    }
}
