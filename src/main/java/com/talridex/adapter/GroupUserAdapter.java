/*
 * Backs a grid of group members followed by up to two function cells: first an add cell, then a
 * cell that switches delete mode. In the constructor, functionSize is chosen from the cached group
 * info: a group of type 1 gets no function cells, a group whose owner is the logged-in user gets
 * both, and every other group gets only the add cell. Member cells show a display name resolved
 * through ImDataCache, an avatar, and a delete button that appears only when isShowDel is set and
 * the member is not the owner. Each listener receives the adapter, and deleteGroupMem reports its
 * result on the UI thread through RemoveResultTask.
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
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.CommonUtils;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员列表适配器
 */
public class GroupUserAdapter extends BaseAdapter {

    Context context;

    private List<IMGroupUser> list;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private DisplayImageOptions optionsNoCache;

    /**
     * The default of 1 means a non-owner of an ordinary group sees only the add cell.
     */
    private int functionSize = 1;

    private int groupId;

    /**
     * The delete-mode flag; it decides whether delete buttons show and which drawables the
     * function cells use.
     */
    boolean isShowDel = false;

    int dmWidth;

    ProgressDialog dialog;

    IMGroupInfo info;

    public GroupUserAdapter(Context context, List<IMGroupUser> list, int groupId) {
        this.context = context;
        this.list = list;
        this.groupId = groupId;
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionsUtil.buildOptions(true, true, true);
        optionsNoCache = ImageOptionsUtil.buildOptions(true, true, false);
        dmWidth = CommonUtils.getScreenSize(context)[0];
        info = ImDataCache.getGroupInfo(groupId);
        // The type check comes first, so in a type 1 group even the owner gets no function cells.
        if (info != null && info.getType() == 1) {
            functionSize = 0;
        } else if (info != null && info.getOwnerId() == LoginSuccessInfo.getInstance(context).getUserId()) {
            functionSize = 2;
        }
    }

    @Override
    public int getCount() {
        // Members plus function cells: 5 members viewed by the owner gives 7 cells.
        return list.size() + functionSize;
    }

    @Override
    public Object getItem(int index) {
        // Only indexes below list.size() are member entries; higher indexes are function cells.
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        GroupUserViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.gridview_group_usr_item, null);
            holder = new GroupUserViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (GroupUserViewHolder) view.getTag();
        }

        // Indexes below the member count are members, list.size() is the add cell, and list.size()
        // + 1 is the delete-mode cell.
        if (index < list.size()) {

            IMGroupUser user = list.get(index);

            String mName = null;

            // The logged-in user's own entry always shows its nickname.
            if (user.getUserId() == LoginSuccessInfo.getInstance(context).getUserId()) {
                mName = user.getNickName();
            }else {
                // In a type 1 group the owner's nickname is used, falling back to the group
                // display name with flag 1; every other member gets the display name with flag 0.
                if(info != null && info.getType() == 1 && info.getOwnerId() == user.getUserId()){
                    mName = user.getNickName();
                    if(StringUtil.isBlank(mName)){
                        mName = ImDataCache.getDisplayNameInGroup(context, groupId, user.getUserJid(), 1);
                    }
                }else{
                    mName = ImDataCache.getDisplayNameInGroup(context, groupId, user.getUserJid(), 0);
                }
            }

            // An empty resolved name falls back to the member's nickname.
            String name = (StringUtil.isEmpty(mName) ? user.getNickName() : mName);

            holder.name.setText(name);
            holder.avatar.setVisibility(View.VISIBLE);

            if (StringUtil.isNetworkUrl(user.getHeadUrl())) {
                imageLoader.displayImage(user.getHeadUrl(), holder.avatar,
                        options);
            } else {
                ImageLoader.getInstance().displayImage(
                        "file://" + user.getHeadUrl(), holder.avatar,
                        optionsNoCache);
            }

             // Delete buttons need delete mode and loaded group info, and they never appear on the
             // owner's cell.
             if (isShowDel&& info != null && info.getOwnerId() != user.getUserId()) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

            // Attached even when the button is hidden, so it works as soon as delete mode shows
            // it.
            holder.deleteButton.setOnClickListener(new RemoveMemberClickListener(GroupUserAdapter.this,user));

            view.setOnClickListener(new GroupUserItemClickListener(GroupUserAdapter.this,user));

        } else if (index == list.size()) {
            // Clearing the name, cancelling any pending load and removing the drawable stops a
            // recycled member view's avatar from appearing on the add cell.
            holder.deleteButton.setVisibility(View.GONE);
            holder.name.setText("");
            imageLoader.cancelDisplayTask(holder.avatar);
            holder.avatar.setImageDrawable(null);
            holder.avatar.setVisibility(View.VISIBLE);
            // The add cell's background drawable changes with delete mode.
            if (isShowDel) {
                holder.avatar.setBackgroundResource(R.drawable.and_image3_b);
            } else {
                holder.avatar.setBackgroundResource(R.drawable.and_image3);
            }
            view.setOnClickListener(new GroupUserAddClickListener(GroupUserAdapter.this));

        } else if (index == list.size() + 1) {
            // This cell only exists when functionSize is 2; in delete mode its avatar is hidden.
            holder.deleteButton.setVisibility(View.GONE);
            holder.name.setText("");
            imageLoader.cancelDisplayTask(holder.avatar);
            holder.avatar.setImageDrawable(null);
            if (isShowDel) {
                holder.avatar.setVisibility(View.GONE);
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.avatar.setBackgroundResource(R.drawable.and_image3_b);
            }
            view.setOnClickListener(new ToggleDeleteClickListener(GroupUserAdapter.this));
        }
        return view;
    }

    protected void addGroupMem() {
        //正在添加群成员
        List<IMGroupUser> lSelectad = ImDataCache.getGroupMembers(context, groupId, false);
        // Runs only when the group info and a non-empty cached member list are present; the member
        // ids go to AddGroupMemActivity as strings.
        if (info != null && lSelectad != null && lSelectad.size() > 0) {
            List<String> lSelected = new ArrayList<String>();
            for (IMGroupUser item : lSelectad) {
                lSelected.add(new StringBuilder().append(item.getUserId())
                        .toString());
            }

            Intent intent = new Intent(context, AddGroupMemActivity.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupName", info.getName());
            intent.putStringArrayListExtra("list",
                    (ArrayList<String>) lSelected);
            context.startActivity(intent);
        }
    }

    /**
     * 移除一个人
     */
    protected void deleteGroupMem(IMGroupUser user) {
        // The nickname is read before the removal and put into the operation message.
        String operMsg = "将 " + ImDataCache.getNickNameInGroup(context, groupId, user.getUserJid()) + " 移出了群聊";
        // The result is handed to RemoveResultTask through runOnUiThread, which needs context to
        // be an Activity because of the cast.
        boolean isOk = ImDataCache.deleteGroupUser(context, groupId, user.getUserId(),
                operMsg);
        ((Activity) context).runOnUiThread(new RemoveResultTask(
                GroupUserAdapter.this, isOk));
    }

}
