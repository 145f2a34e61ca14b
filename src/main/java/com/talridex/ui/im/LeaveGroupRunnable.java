/*
 * Run on the UI thread by GroupUserChangeReceiver when this group is removed. It shows a toast
 * saying the user has left the group, using the group name or, when that is empty, the numeric
 * group id. It then finishes the activity.
 */
package com.talridex.ui.im;

import android.content.Context;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class LeaveGroupRunnable implements Runnable{

    final GroupUserChangeReceiver receiver;
    private final Context context;

        LeaveGroupRunnable(GroupUserChangeReceiver receiver, Context context) {
            this.receiver = receiver;
            this.context = context;
        }

        @Override
        public void run() {
            String groupName;
            String deleteGroupId = receiver.activity.groupId + "";
            // With an empty name and groupId 12 the toast reads 您已离开群：12.
            if (StringUtil.isNotEmpty(receiver.activity.groupName)) {
                groupName = receiver.activity.groupName;
            } else {
                groupName = deleteGroupId;
            }
            DialogUtil.showToast(context, "您已离开群：" + groupName);
            receiver.activity.finish();
        }
    }
