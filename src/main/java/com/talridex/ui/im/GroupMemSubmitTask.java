/*
 * Submits the members selected in AddGroupMemActivity from a background thread. The id list is the
 * existing memberIds followed by the newly selected ids. It is checked against a member limit,
 * then either added to the existing group (groupId above 0) or used to create a new group,
 * optionally opening its chat. The result text, from the limit check or from addMembersToGroup or
 * createGroup, is posted as message 4, which dismisses the dialog and shows it.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ScreenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class GroupMemSubmitTask implements Runnable {

    final ConfirmClickListener clickListener;

    GroupMemSubmitTask(ConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        List<String> ids = new ArrayList<>();
        final Set<Integer> keySet = clickListener.activity.newMembers.keySet();
        // The keys are the selected user ids, turned into strings to match memberIds.
        for (int key : keySet) {
            ids.add(key + "");
        }
        // finish() does not return, so run() returns after it: memberIds being null here would
        // make addAll throw.
        if (null == clickListener.activity.memberIds || clickListener.activity.memberIds.size() == 0) {
            clickListener.activity.finish();
            return;
        }
        // Existing members go first. For example, 5 existing plus 3 new gives 8 ids to compare
        // against the limit.
        ids.addAll(0, clickListener.activity.memberIds);
        Message msg = new Message();
        msg.what = 4;
        if (clickListener.activity.groupId > 0) {
            //增加成员时，总的群成员个数不能超过最大群成员个数
            if (ids.size() > clickListener.activity.maxMembers) {
                // With maxMembers 40 and 43 ids the text reads 群成员个数超过上限值3人, and no request is
                // made.
                msg.obj = "群成员个数超过上限值" + (ids.size() - clickListener.activity.maxMembers) + "人";
            } else {
                msg.obj = clickListener.activity.addMembersToGroup(ids);
            }
        } else {
            //创建群时，总的群成员个数不能超过最大群成员个数
            if (ids.size() > 40) {
                msg.obj = "群成员个数超过上限值" + (ids.size() - clickListener.activity.maxMembers) + "人";
            } else {
                msg.obj = clickListener.activity.createGroup(ids);
                // groupId is read again after createGroup, and the chat opens only when it is then
                // positive and openChat is set.
                if (clickListener.activity.groupId > 0 && clickListener.activity.openChat) {
                    //群名
                    String name = StringUtil.getGroupName(clickListener.activity.context, clickListener.activity.groupId + "");
                    //加入群组
                    ScreenManager.getInstance().startChatActivity(clickListener.activity.context, clickListener.activity.groupId, name, clickListener.activity.groupName, 1, 0);
                }
            }
        }
        // Every path except the early finish ends by posting this message.
        clickListener.activity.handler.sendMessage(msg);
    }
}
