/*
 * Click handler for the save action. When an image is selected, it shows a progress dialog and
 * starts the upload or save runnable on a new thread, chosen by backgroundType. When nothing is
 * selected, it just closes the screen.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class PersonalInfoBgSaveListener implements View.OnClickListener {
    final PersonalInfoBgActivity activity;
    
    PersonalInfoBgSaveListener(PersonalInfoBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtil.isEmpty(PersonalInfoBgActivity.selectedImagePath)) {
            activity.progressDialog = DialogUtil.showProgressDialog(activity.context, 
                    activity.progressDialog, "正在提交...");
            // The progress dialog opened above is dismissed by the result handler once the started
            // task posts back.
            if ("user_background".equals(activity.backgroundType)) {
                new Thread(activity.uploadRunnable).start();
            } else if ("merchant_background".equals(activity.backgroundType)) {
                new Thread(activity.saveRunnable).start();
            }
        } else {
            activity.finish();
        }
    }
}
