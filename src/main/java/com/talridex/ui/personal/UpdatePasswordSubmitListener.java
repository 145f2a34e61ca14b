/*
 * Submit button: it starts a new thread running submitRunnable only when validatePasswords passes;
 * a failed check sends nothing.
 */
package com.talridex.ui.personal;

import android.view.View;

class UpdatePasswordSubmitListener implements View.OnClickListener {
    final UpdatePasswordActivity activity;

    UpdatePasswordSubmitListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validatePasswords()) {
            new Thread(activity.submitRunnable).start();// 开启子线程并提交新密码
        }
    }
}
