/*
 * Lists contacts under letter headers with a checkbox per row for adding people to a group. Two
 * maps keyed by user id drive the boxes: oldMembers marks users already in the group, which are
 * shown checked, with a distinct drawable and disabled, and members holds the current picks.
 * changeMems and changeOldMems swap in maps shared with the caller, and getPositionForSection maps
 * a letter to a row for fast scrolling.
 */
package com.talridex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.entity.Content;
import com.talridex.util.ImageOptionsUtil;
import com.talridex.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddGroupMemAdapter extends BaseAdapter implements SectionIndexer {
	private List<Content> list = null;
	private SectionIndexer mIndexer;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The presence of a key, not its Boolean value, decides the state: getView and removeUser only
	 * test for null.
	 */
	public Map<Integer, Boolean> oldMembers = new HashMap<Integer, Boolean>();
	/**
	 * Current picks by user id; starts empty and is replaced, not merged, by changeMems.
	 */
	public Map<Integer, Boolean> members = new HashMap<Integer, Boolean>();
	int groupSize = 40;
	Context mContext;
	Handler handler;

	public AddGroupMemAdapter(Context mContext, List<Content> list, Map<Integer, Boolean> oldMembers, int groupSize, Handler handler) {
		this.mContext = mContext;
		this.list = list;
		this.oldMembers = oldMembers;
		this.groupSize = groupSize;
		this.handler = handler;
		this.imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil.createDisplayOptions(true, true, true);
	}

	public int getCount() {
		if (list != null) {
			return this.list.size();
		} else {
			return 0;
		}
	}

	public void add(List<Content> infos) {
		if (infos != null) {
			list.addAll(infos);
		}
	}

	/**
	 * A null argument keeps the current map, so picks cannot be cleared by passing null.
	 */
	public void changeMems(Map<Integer, Boolean> members) {
		if (members != null) {
			this.members = members;
		}
	}

	public void changeOldMems(Map<Integer, Boolean> oldMembers) {
		if (oldMembers != null) {
			this.oldMembers = oldMembers;
		}
	}

	/**
	 * Removing an id that is not present does nothing; the row's checkbox changes only when the
	 * list binds that row again.
	 */
	public void removeUser(int userId) {
		if (members.get(userId) != null) {
			members.remove(userId);
		}
	}

	public void clear() {
		list.clear();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		AddGroupMemberViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.citys_contacter_item, null);
			holder = new AddGroupMemberViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (AddGroupMemberViewHolder) view.getTag();
		}
		Content mContent = list.get(position);
		if (position == 0) {
			if (!StringUtil.isEmpty(mContent.getLetter())) {
				holder.subtitle.setVisibility(View.VISIBLE);
				holder.subtitle.setText(mContent.getLetter());
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.subtitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			}
		} else {
			String letter = list.get(position - 1).getLetter();
			// Rows after the first need a non-null letter; a header shows only where the letter
			// changes from the row above, and on row 0 when its letter is non-empty.
			if (mContent.getLetter().equals(letter)) {
				holder.subtitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.subtitle.setVisibility(View.VISIBLE);
				holder.subtitle.setText(mContent.getLetter());
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		holder.title.setText(mContent.getName());
		// 默认头像
		String avatarUrl = mContent.getImage();
		if (StringUtil.isUrl(avatarUrl)) {
			imageLoader.displayImage(avatarUrl, holder.avatar, options);
		} else {
			imageLoader.displayImage("file://" + avatarUrl, holder.avatar, options);
		}
		CheckBox cb = holder.checkBox;
		int userId = mContent.getUserId();
		// The listener is attached before the setChecked calls below, so it also receives any
		// state change those calls make while binding, not only user taps.
		cb.setOnCheckedChangeListener(new GroupMemberCheckListener(this, userId, cb));
		// Existing members win over current picks: a user in both maps shows as a locked, checked
		// row.
		if (oldMembers.get(userId) != null) {
			cb.setChecked(true);
			cb.setButtonDrawable(R.drawable.button_bg_choosed);
			cb.setEnabled(false);
		} else {
			cb.setEnabled(true);
			cb.setButtonDrawable(R.drawable.selector_checkbox);
			if (members.get(userId) == null) {
				cb.setChecked(false);
			} else {
				cb.setChecked(true);
			}
		}
		return view;
	}

	public Object[] getSections() {
		return null;
	}

	public int getSectionForPosition(int sectionIndex) {
		return 0;
	}

	/**
	 * Returns one more than the index of the first row whose upper-cased letter starts with the
	 * given character, or -1 if none does; 33 returns 0. For example, a first "c" at index 7 maps
	 * 'C' to 8. Rows with a null or empty letter are skipped.
	 */
	public int getPositionForSection(int sectionIndex) {
		int position = 0;
		if (sectionIndex == 33) {
			position = 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				String tv = list.get(i).getLetter();
				try {
					char first = tv.toUpperCase().charAt(0);
					if (first == sectionIndex) {
						return i + 1;
					}
				} catch (Exception e) {
					continue;
				}
			}
			position = -1;
		}
		return position;
	}
}
