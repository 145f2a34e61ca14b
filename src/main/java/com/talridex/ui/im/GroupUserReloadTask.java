/*
 * Reloads the current members of the activity's group from ImDataCache on a background thread. It
 * replaces memberIds (string ids, used as the head of the submit list) and existingMembers (user
 * id to true). It then hands existingMembers to the adapter and posts message 1 to redraw. A null
 * result leaves everything unchanged and posts nothing.
 */
package com.talridex.ui.im;

import android.content.Context;

import com.talridex.data.ImDataCache;
import com.talridex.entity.IMGroupUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupUserReloadTask implements Runnable{

    final GroupUserChangeReceiver receiver;
    private final Context context;

        GroupUserReloadTask(GroupUserChangeReceiver receiver, Context context) {
            this.receiver = receiver;
            this.context = context;
        }

        @Override
        public void run() {
            List<IMGroupUser> users = ImDataCache
                    .loadGroupUsers(context, receiver.activity.groupId, false);
            Map<Integer, Boolean> nameMap;
            if (null != users) {
                List<String> memberIds = new ArrayList<>();
                nameMap = new HashMap<>();
                for (IMGroupUser u : users) {
                    // Null entries in the returned list are skipped.
                    if (null == u) {
                        continue;
                    }
                    memberIds.add(u.getUserId() + "");
                    nameMap.put(u.getUserId(), true);
                }
                // The new list and map are fully built before being assigned, so readers never see
                // a half-filled collection on these fields.
                receiver.activity.memberIds = memberIds;
                receiver.activity.existingMembers = nameMap;
                receiver.activity.adapter.changeOldMems(receiver.activity.existingMembers);
                receiver.activity.handler.sendEmptyMessage(1);
            }
        }
    }
