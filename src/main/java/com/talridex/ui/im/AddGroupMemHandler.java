/*
 * Applies, on the main thread, the results that AddGroupMemActivity's tasks and receivers post by
 * message code. Code 0 refills the adapter from contents and updates the footer count. Code 1 only
 * redraws and code 2 empties the list. Code 3 selects or deselects one user in newMembers and
 * refreshes the confirm count. Code 4 ends a submission with a toast. Every message, including
 * unknown codes, ends with checkEmptyFriends.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.widget.DialogUtil;

/**
 * 主线程更新消息
 */
class AddGroupMemHandler extends Handler {

    final AddGroupMemActivity activity;

    AddGroupMemHandler(AddGroupMemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int status;
        switch (msg.what) {
            case 0:
                activity.adapter.clear();
                activity.adapter.add(activity.contents);
                activity.footerText.setText(activity.contents.size() + "位联系人");
                activity.adapter.notifyDataSetChanged();
                break;
            case 1:
                activity.adapter.notifyDataSetChanged();
                break;
            case 2:
                activity.adapter.clear();
                activity.adapter.notifyDataSetChanged();
                break;
            case 3:
                // arg1 0 deselects and 1 selects, and obj holds the user id as an Integer key of
                // newMembers. Any other arg1 changes nothing but still refreshes the title.
                status = msg.arg1;
                if (status == 0) {
                    if (null != msg.obj) {
                        activity.newMembers.remove((Integer) msg.obj);
                    }
                } else if (status == 1) {
                    if (null != msg.obj) {
                        activity.newMembers.put((Integer) msg.obj, true);
                    }
                }
                // With three users selected the title reads 确定(3).
                activity.titleBar.setTopRightText("确定(" + activity.newMembers.size() + ")");
                activity.adapter.notifyDataSetChanged();
                break;
            case 4:
                // The dialog is the one ConfirmClickListener stored before starting the submit
                // task, so it is dismissed before the result text is shown.
                if (null != activity.progressDialog) {
                    activity.progressDialog.dismiss();
                }
                DialogUtil.showToast(activity.context, (String) msg.obj);
                break;
        }
        activity.checkEmptyFriends();
    }
}
