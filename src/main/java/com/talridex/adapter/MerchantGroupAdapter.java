/*
 * Keeps an ordered list of chat groups and shows each one as a row with its name and image. Groups
 * can be added at an index, or appended with -1, and removed by id. updateData replaces a group
 * and moves it to the top. Names are resolved once per id and cached in groupNames until
 * clearDatas empties both collections.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMGroupInfo;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantGroupAdapter extends BaseAdapter {

    Context context;

    private List<IMGroupInfo> groups = new ArrayList<IMGroupInfo>();
    private Map<Integer,String> groupNames = new HashMap<Integer, String>();

    private LayoutInflater inflater;

    private DisplayImageOptions options;
    private DisplayImageOptions optionsNoCache;

    public MerchantGroupAdapter(Context context, ListView nearByListView) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        options = ImageOptionsUtil.createCacheOptions(true, true, true);
        optionsNoCache = ImageOptionsUtil.createCacheOptions(true, true, false);
    }

    public void addDatas(int index, List<IMGroupInfo> locations) {
        if (locations != null) {
            // An index of -1 appends. Any other index goes to List.addAll, which accepts only 0 up
            // to the current size.
            if (index == -1) {
                groups.addAll(locations);
            } else {
                groups.addAll(index, locations);
            }
        }
    }

    public void addData(int index,IMGroupInfo location) {
        if (location != null) {
            if (index == -1) {
                groups.add(location);
            } else {
                groups.add(index, location);
            }
        }
    }

    /**
     * Removes the first group with the same id, then inserts the new object at position 0. If no
     * group matches, the new one is simply added at the top. Only the first match is removed when
     * ids repeat.
     */
    public void updateData(IMGroupInfo groupInfo) {
        if (groupInfo != null) {
            IMGroupInfo oldinfo = null;
            for (IMGroupInfo group : groups) {
                if (group.getId() == groupInfo.getId()) {
                    oldinfo = group;
                    break;
                }
            }
            if (oldinfo != null) {
                groups.remove(oldinfo);
            }
            addData(0, groupInfo);
        }
    }

    public void removeData(int groupId) {
        // Id 0 is ignored. Otherwise only the first group with that id is removed, and an unknown
        // id changes nothing.
        if (groupId != 0) {
            IMGroupInfo group2remove = null;
            for (IMGroupInfo group : groups) {
                if (group.getId() == groupId) {
                    group2remove = group;
                    break;
                }
            }

            if (group2remove != null) {
                groups.remove(group2remove);
            }
        }
    }

    public void clearDatas() {
        groups.clear();
        groupNames.clear();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are group ids, not positions.
        return groups.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MerchantGroupViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_merchantgrouplist, null);
            holder = new MerchantGroupViewHolder(this, convertView);
            convertView.setTag(holder);
        }else{
            holder = (MerchantGroupViewHolder)convertView.getTag();
        }

        IMGroupInfo group = groups.get(position);

        int groupId = group.getId();
        String groupName = getGroupName(groupId);
        holder.nameText.setText(groupName);

        String url = group.getImageUrl();
        if (StringUtil.isNetUrl(url)) {
            ImageLoader.getInstance().displayImage(url, holder.avatarImage,options);
        } else {
            ImageLoader.getInstance().displayImage("file://" + url, holder.avatarImage,optionsNoCache);
        }
        return convertView;
    }

    /**
     * 获取群名（并缓存起来）
     */
    private String getGroupName(int groupId) {
        // Tries the cache first, then ImDataCache, then falls back to the id as text, so group 42
        // with no known name shows "42". The result is cached, so later binds of the same id skip
        // ImDataCache.
        String name = groupNames.get(groupId);
        if (StringUtil.isNullOrEmpty(name)) {
            name = ImDataCache.getGroupName(groupId);
            if (StringUtil.isNullOrEmpty(name)) {
                name = groupId + "";
            }
            groupNames.put(groupId, name);
        }
        return name;
    }


}
