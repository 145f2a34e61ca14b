/*
 * List-dialog callback for choosing gender. It closes the dialog, maps the tapped row to a gender
 * code, and submits it by running nicknameTask on a new thread behind a progress dialog.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;

import com.talridex.widget.DialogUtil;

class UserInfoGenderDialogListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    UserInfoGenderDialogListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Rows 0, 1 and 2 map to codes 1, 2 and 0; any other index keeps the previous gender, but
        // the task is still started.
        switch (which) {
            case 0:
                activity.gender = 1;
                break;
            case 1:
                activity.gender = 2;
                break;
            case 2:
                activity.gender = 0;
                break;
        }
        activity.progressDialog = DialogUtil.showSubmitDialog(activity.context, activity.progressDialog);
        new Thread(activity.nicknameTask).start();// 提交所选性别
    }
}
