/*
 * Shows the members of one chat group as cells, plus one extra trailing cell when the logged-in
 * user owns the group. Group info is read once in the constructor, and it decides both the extra
 * cell and owner-specific naming. Each member cell gets listeners built from this adapter and that
 * member. The delete icon is visible only while isShowDel is set. addGroupMem opens the screen for
 * adding members, and deleteGroupMem removes a member and hands the result to the UI thread.
 */
package com.talridex.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.IMGroupUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.ui.im.AddGroupMemActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MerchantGroupUserAdapter extends BaseAdapter {

    Context context;

    private List<IMGroupUser> list;

    private IMGroupInfo info;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private DisplayImageOptions optionsNoCache;

    private int groupId;

    /**
     * Set to 1 when the current user owns the group and 0 otherwise; getCount adds it to the
     * member count.
     */
    private int functionSize = 0;

    int dmWidth;

    ProgressDialog dialog;

    boolean isShowDel = false;

    public MerchantGroupUserAdapter(Context context, List<IMGroupUser> list, int groupId) {
        this.context = context;
        this.list = list;
        this.groupId = groupId;

        imageLoader = ImageLoader.getInstance();
        options = ImageOptionsUtil.createCacheOptions(true, true, true);
        optionsNoCache = ImageOptionsUtil.createCacheOptions(true, true, false);

        dmWidth = CommonUtils.getScreenSize(context)[0];

        info = ImDataCache.getGroupInfo(groupId);
        // Stays 0 when no group info is cached, so no extra cell appears.
        if(info != null && info.getOwnerId() == LoginSuccessInfo.getInstance(context).getUserId()){
            functionSize = 1;
        }
    }

    @Override
    public int getCount() {
        return list.size()+functionSize;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MerchantGroupUserViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_merchantgroupuseredit, null);
            holder = new MerchantGroupUserViewHolder(this, convertView);
            convertView.setTag(holder);
        }else{
            holder = (MerchantGroupUserViewHolder)convertView.getTag();
        }

        // Positions below the member count bind members. The position equal to the count is the
        // extra cell.
        if(position < list.size()){
            IMGroupUser teamLeader = list.get(position);
            String name;
            // The current user sees their own nickname. The owner of a group whose user type is 1
            // is named with mode 1, and everyone else with mode 0. An empty name falls back to the
            // nickname.
            if (teamLeader.getUserId() == LoginSuccessInfo.getInstance(context)
                    .getUserId()) {
                // 自己
                name = teamLeader.getNickName();
            } else {
                if (info != null && info.getUserType() == 1 && info.getOwnerId() == teamLeader.getUserId()) {
                    name = ImDataCache.getDisplayNameInGroup(context, groupId, teamLeader.getUserJid(), 1);
                } else {
                    name = ImDataCache.getDisplayNameInGroup(context, groupId, teamLeader.getUserJid(), 0);
                }
            }
            if (StringUtil.isNullOrEmpty(name)) {
                name = teamLeader.getNickName();
            }

            holder.nameText.setText(name);
            holder.avatarImage.setVisibility(View.VISIBLE);
            if (StringUtil.isNetUrl(teamLeader
                    .getHeadUrl())) {
                imageLoader.displayImage(teamLeader
                        .getHeadUrl(), holder.avatarImage, options);
            } else {
                ImageLoader.getInstance().displayImage("file://" + teamLeader.getHeadUrl(), holder.avatarImage,optionsNoCache);
            }

            // The delete icon shows only while isShowDel is on, the group info is known and the
            // member is not the owner, so the owner is never offered for removal.
            if (isShowDel && info != null && info.getOwnerId() != teamLeader.getUserId()) {
                holder.iconImage.setVisibility(View.VISIBLE);
            } else {
                holder.iconImage.setVisibility(View.GONE);
            }

            holder.iconImage.setOnClickListener(new MerchantGroupDeleteClickListener(this, teamLeader));

            convertView.setOnClickListener(new MerchantGroupUserClickListener(this, teamLeader));
        }else if(position == list.size()){
            // 最后一个
            holder.iconImage.setVisibility(View.GONE);
            holder.nameText.setText("");
            // Cancelling the pending load keeps a member avatar that was requested for this
            // recycled view from landing on the extra cell. Clearing the drawable lets the
            // add_team_normal background show.
            imageLoader.cancelDisplayTask(holder.avatarImage);
            holder.avatarImage.setImageDrawable(null);
            holder.avatarImage.setBackgroundResource(R.drawable.add_team_normal);
            convertView.setOnClickListener(new MerchantGroupDelToggleListener(this));
        }
        return convertView;
    }

    /**
     * 添加群成员
     */
    protected void addGroupMem() {
        // Does nothing unless the group info is known and at least one member is loaded. Otherwise
        // it passes the group id, the group name and the member ids as strings (ids 7 and 9 become
        // "7" and "9") to AddGroupMemActivity. The cast holds because users is created as an
        // ArrayList.
        List<IMGroupUser> findUsers = ImDataCache.loadGroupUsers(context, groupId, false);
        if (info != null && findUsers != null && findUsers.size() > 0) {
            List<String> users = new ArrayList<String>();
            for (IMGroupUser user : findUsers) {
                users.add(user.getUserId() + "");
            }
            Intent intent = new Intent(context, AddGroupMemActivity.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupName",info.getName());
            intent.putStringArrayListExtra("list", (ArrayList<String>) users);
            context.startActivity(intent);
        }
    }

    /**
     * 从群组中删除成员
     */
    protected void deleteGroupMem(IMGroupUser user) {
        // The removal runs synchronously through ImDataCache, with a notice naming the member by
        // their in-group nickname. The result is posted with runOnUiThread, which requires the
        // context to be an Activity.
        String deleteDes = "将 "
                + ImDataCache.getNickNameInGroup(context, groupId, user.getUserJid())
                + " 移出了群聊";
        final boolean deleteResult = ImDataCache.deleteGroupUser(context, groupId,
                user.getUserId(), deleteDes);
        ((Activity) context).runOnUiThread(new MerchantGroupDeleteResultTask(this, deleteResult));
    }

}
