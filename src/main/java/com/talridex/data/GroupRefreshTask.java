/*
 * Reloads the group list, then walks each cached group to reload its members and draw a head image
 * for any group without one. fetchGroups runs first, and the loop then reads
 * ImDataCache.groupInfos. Two broadcasts mark progress: refresh_unread_message right after the
 * group fetch, and new_group_data_refresh_ui only when at least one head image was created.
 */
package com.talridex.data;

import android.content.Context;
import android.content.Intent;

import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.IMGroupUser;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.GroupMessageHelper;

import java.util.Iterator;
import java.util.List;

/** Re-pulls groups and notifies listeners. */
class GroupRefreshTask implements Runnable {
    private final Context context;

    GroupRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ImDataCache.fetchGroups(context, true);
        Intent intent = new Intent();
        intent.setAction("refresh_unread_message");
        context.sendBroadcast(intent);
        if ((ImDataCache.groupInfos != null) && (ImDataCache.groupInfos.size() > 0)) {
            boolean updated = false;
            Iterator<Integer> iterator = ImDataCache.groupInfos.keySet().iterator();
            while (iterator.hasNext()) {
                Integer groupId = Integer.valueOf(iterator.next().intValue());
                // Members are reloaded for every group, even those that already have an image.
                List<IMGroupUser> users = ImDataCache.loadGroupUsers(context, groupId.intValue(), true);
                IMGroupInfo groupInfo = ImDataCache.groupInfos.get(groupId);
                // A head image is built only when the group is in the cache, its image URL is
                // empty and its member list was loaded.
                if ((groupInfo != null) && (StringUtil.isEmpty(groupInfo.getImageUrl())) && (users != null)) {
                    GroupMessageHelper.createGroupHeadImage(context, users,
                            ImDataCache.getGroupInfo(groupId.intValue()), false);
                    updated = true;
                }
            }
            // If no image was generated, no UI refresh is broadcast.
            if (updated) {
                Intent refreshIntent = new Intent();
                refreshIntent.setAction("new_group_data_refresh_ui");
                context.sendBroadcast(refreshIntent);
            }
        }
    }
}
