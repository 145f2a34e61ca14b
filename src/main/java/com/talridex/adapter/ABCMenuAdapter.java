/*
 * Lists contacts under letter headers with avatars, and optionally a checkbox per row for picking
 * contacts. Checkbox mode turns on only after add is called with a list of already-selected users,
 * which builds two position-keyed maps: map holds each row's checked state, and selectMap marks
 * rows picked earlier, whose boxes are disabled. getPositionForSection maps a letter to a row for
 * fast scrolling.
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

public class ABCMenuAdapter extends BaseAdapter implements SectionIndexer {
	private List<Content> list = null;
	private SectionIndexer mIndexer;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Checked state by row position; null until the two-argument add runs, and while it is null
	 * getView hides every checkbox.
	 */
	public Map<Integer, Boolean> map;
	/**
	 * Rows already chosen before this screen, keyed like map; a true entry locks that row's
	 * checkbox.
	 */
	public Map<Integer, Boolean> selectMap;
	Context mContext;
	Handler handler;

	public ABCMenuAdapter(Context mContext, List<Content> list) {
		this.mContext = mContext;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtil.createDisplayOptions(true, true, true);
	}

	public ABCMenuAdapter(Context mContext, List<Content> list, Handler handler) {
		this.mContext = mContext;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
		this.handler = handler;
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
	 * Keys in both maps are indices into infos, not into the whole list, so they match getView
	 * positions only when list was empty before this call; each call also replaces both maps. A
	 * row is marked when its user id as text equals any entry's "userId" value as text, so user 42
	 * matches an entry holding the string or the number 42.
	 */
	public void add(List<Content> infos, List<Map<String, Object>> selectLists) {
		if (infos != null) {
			list.addAll(infos);
			map = new HashMap<Integer, Boolean>();
			selectMap = new HashMap<Integer, Boolean>();
			for (int i = 0; i < infos.size(); i++) {
				selectMap.put(i, false);
				map.put(i, false);//默认不选中
				for(int j = 0; j < selectLists.size(); j++){
					if(("" + infos.get(i).getUserId()).equals(selectLists.get(j).get("userId").toString())){
						map.put(i, true);
						selectMap.put(i, true);
					}
				}
			}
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

	public View getView(final int position, View view, ViewGroup arg2) {
		AbcMenuViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.citys_contacter_item, null);
			holder = new AbcMenuViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (AbcMenuViewHolder) view.getTag();
		}
		Content mContent = list.get(position);
		// The letter header shows on row 0 when its letter is non-empty, and on later rows only
		// where the letter changes from the row above.
		if (position == 0) {
			if (!StringUtil.isEmpty(mContent.getLetter())) {
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(mContent.getLetter());
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.timeView.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			}
		} else {
			String letter = list.get(position - 1).getLetter();
			if (mContent.getLetter().equals(letter)) {
				holder.timeView.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(mContent.getLetter());
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		holder.nameView.setText(mContent.getName());
		//默认头像
		String avatarUrl = mContent.getImage();
		if(StringUtil.isUrl(avatarUrl)){
			imageLoader.displayImage(avatarUrl, holder.avatarView, options);
		}else{
			imageLoader.displayImage("file://" + avatarUrl, holder.avatarView, options);
		}
		if(map != null){
			holder.checkBox.setVisibility(View.VISIBLE);
			// Both maps must hold a key for every position shown, since their Boolean values are
			// unboxed here.
			holder.checkBox.setChecked(map.get(position));//是否选中
			if(selectMap.get(position)){
				holder.checkBox.setEnabled(false);
			}else{
				holder.checkBox.setEnabled(true);
			}
			holder.checkBox.setOnCheckedChangeListener(new MenuCheckedChangeListener(this, position));
		}else{
			holder.checkBox.setVisibility(View.GONE);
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
	 * given character, or -1 when none matches; 33 returns 0 at once. Null or empty letters are
	 * skipped by the catch.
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
