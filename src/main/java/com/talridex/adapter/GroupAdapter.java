/*
 * Lists IMGroupInfo groups with a name and an avatar, loaded with caching for network URLs and
 * without it for local files. Names are resolved on demand: first from the adapter's own name map,
 * then from ImDataCache, and finally from the group id as text, and the result is stored in the
 * map. The mutators change the list without refreshing the view, so callers must call
 * notifyDataSetChanged; clearDatas also empties the name map.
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

public class GroupAdapter extends BaseAdapter {

	private List<IMGroupInfo> groups = new ArrayList<IMGroupInfo>();
	/**
	 * Keyed by group id and emptied only by clearDatas, so a group keeps its first resolved name
	 * until then.
	 */
	private Map<Integer, String> groupNames = new HashMap<Integer, String>();
	Context context;

	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsNoCache;

	public GroupAdapter(Context context, ListView listView) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		options = ImageOptionsUtil.buildOptions(true, true, true);
		optionsNoCache = ImageOptionsUtil.buildOptions(true, true, false);
	}

	/**
	 * 添加值
	 */
	public void addDatas(int index, List<IMGroupInfo> lists) {
		if (lists != null) {
			// An index of -1 appends; any other index inserts there and must lie within 0 to size.
			if (index == -1) {
				groups.addAll(lists);
			} else {
				groups.addAll(index, lists);
			}
		}
	}

	/**
	 * 添加值
	 */
	public void addData(int index, IMGroupInfo data) {
		if (data != null) {
			if (index == -1) {
				groups.add(data);
			} else {
				groups.add(index, data);
			}
		}
	}

	/**
	 * 更新值
	 */
	public void updateData(IMGroupInfo data) {
		if (data != null) {

			for (IMGroupInfo item : groups) {
				if (item.getId() == data.getId()) {
					// Groups are matched by id, and breaking right after the removal stops the
					// loop from advancing over the changed list.
					groups.remove(item);
					break;
				}
			}
			// The new entry is inserted at index 0 whether or not an old one was removed, so an
			// updated group moves to the top.
			addData(0, data);
		}
	}

	/**
	 * 删除值
	 */
	public void removeData(int groupId) {
		// A group id of 0 is ignored.
		if (groupId != 0) {
			for (IMGroupInfo imc : groups) {
				if (imc.getId() == groupId) {
					groups.remove(imc);
					break;
				}
			}
		}
	}

	/**
	 * 清空值
	 */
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
		// The group id serves as the row id.
		return groups.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_im_chatgroup_main_item, null);
			holder = new GroupViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		IMGroupInfo item = groups.get(position);

		String groupName = getGroupName(item.getId());
		holder.name.setText(groupName);

		String mImageUrl = item.getImageUrl();
		if (StringUtil.isNetworkUrl(mImageUrl)) {
			ImageLoader.getInstance().displayImage(mImageUrl, holder.avatar,
					options);
		} else {
			ImageLoader.getInstance().displayImage("file://" + mImageUrl,
					holder.avatar, optionsNoCache);
		}

		return convertView;
	}

	private String getGroupName(int groupId) {
		String groupName = groupNames.get(groupId);
		// An empty name in the map also counts as a miss, so the lookup is tried again.
		if (StringUtil.isEmpty(groupName)) {
			groupName = ImDataCache.getGroupName(groupId);
			if (StringUtil.isEmpty(groupName)) {
				// With no cached name, group 42 shows as "42", and that text is stored so later
				// rows skip the lookup.
				groupName = new StringBuilder().append(groupId).toString();
			}
			groupNames.put(groupId, groupName);
		}
		return groupName;
	}

}
