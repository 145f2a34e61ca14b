/*
 * Cancel button of the nickname dialog; it only dismisses nicknameDialog and touches no profile
 * field.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * 用户详细信息点击取消的监听
 */
class UserInfoDismissListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoDismissListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 修改昵称对话框中,取消修改昵称
        activity.nicknameDialog.dismiss();
    }
}
