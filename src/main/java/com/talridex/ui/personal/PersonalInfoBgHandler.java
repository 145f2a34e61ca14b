/*
 * Drives the background picker screen from the messages that its load, submit and selection code
 * post. Code 1 shows the fetched images in a grid, and code 0 reports a failure and falls back to
 * the confirm button. Code 2 updates the title bar action and the check mark after a selection.
 * Code 3 saves the new image URL and closes the screen with it as the result.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.adapter.PersonalInfoBgAdapter;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class PersonalInfoBgHandler extends Handler {
    final PersonalInfoBgActivity activity;
    
    PersonalInfoBgHandler(PersonalInfoBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The progress dialog is dismissed first for every message, because both the load tasks
        // and the submit tasks post here when they end.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (message.what) {
        case 0:
            if (StringUtil.isNotEmpty(message.obj)) {
                String info = (String) message.obj;
                DialogUtil.showToast(activity.context, info);
            }
            activity.imageGrid.setVisibility(View.GONE);
            activity.confirmButton.setVisibility(View.VISIBLE);
            break;
        case 1:
            // A null or empty image list is handled like a failure: the grid is hidden and the
            // confirm button is shown instead.
            if (activity.imagePaths != null && activity.imagePaths.size() > 0) {
                activity.imageGrid.setVisibility(View.VISIBLE);
                activity.confirmButton.setVisibility(View.GONE);
                activity.adapter = new PersonalInfoBgAdapter(activity, activity.imagePaths, activity.resultHandler);
                activity.imageGrid.setAdapter(activity.adapter);
            } else {
                activity.imageGrid.setVisibility(View.GONE);
                activity.confirmButton.setVisibility(View.VISIBLE);
            }
            break;
        case 2:
            if (activity.adapter != null) {
                // With no static selected path, the top-right label reads as a cancel action;
                // otherwise it reads as a confirm action.
                String topText = StringUtil.isEmpty(PersonalInfoBgActivity.selectedImagePath) ? "取消" : "确定";
                activity.titleBar.setTopRightText(topText);
            }
            if (!(StringUtil.isEmpty(activity.pickedImagePath) || StringUtil.isEmpty(PersonalInfoBgActivity.selectedImagePath))) {
                activity.checkMark.setImageResource(R.drawable.back_button_image_selected);
            }
            break;
        case 3:
            SharedPreferences.Editor editor = PreferenceUtil.getEditor(activity.context);
            // The URL is stored under a preference key chosen by backgroundType. A type other than
            // the two shown writes nothing, but the result is still returned.
            if ("user_background".equals(activity.backgroundType)) {
                editor.putString("user_personalinfobg", activity.imageUrl).commit();
            } else if ("merchant_background".equals(activity.backgroundType)) {
                editor.putString("merchant_backgroundImage", activity.imageUrl).commit();
            }
            Intent result = new Intent();
            result.putExtra("imageUrl", activity.imageUrl);
            // The caller receives result code 1, with the new URL in the "imageUrl" extra.
            activity.setResult(1, result);
            activity.finish();
            break;
        default:
            break;
        }
    }
}
