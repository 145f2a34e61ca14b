/*
 * Fills the side menu from three parallel arrays indexed by row, so selectedIcons and normalIcons
 * must each be at least as long as titles. The two unread counts are cached in fields and change
 * only when setUnReadAmount or setUnReadAmountGreet is called. Callers have to refresh a count and
 * then notify the list before the new badge shows.
 */
package com.talridex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talridex.activity.R;
import com.talridex.data.NoticeManager;
import com.talridex.data.OtherMessageDao;

/**
 * 侧滑菜单的adapter：每行一个图标和标题，选中行用选中图标，
 * “附近”行显示未读打招呼数，“好友”行显示未读消息数。
 */
public class LeftAdapter extends BaseAdapter {

	/** 菜单行序号：附近、好友（与LeftFragments.titles对应） */
	private static final int NEARBY_ROW = 2;
	private static final int FRIEND_ROW = 3;

	private Context context;
	private String[] titles;
	private int[] selectedIcons;
	private int[] normalIcons;
	/**
	 * Starts at -1 so that no row matches it and every row shows its normal icon.
	 */
	private int selectItem = -1;
	private int unReadAmount = 0;
	private int unReadAmountGreet = 0;

	public LeftAdapter(Context context, String[] titles, int[] selectedIcons, int[] normalIcons) {
		this.context = context;
		this.titles = titles;
		this.selectedIcons = selectedIcons;
		this.normalIcons = normalIcons;
	}

	/** 选中行（-1表示头部页面，无行选中） */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	/** 重新读取未读消息数 */
	public void setUnReadAmount() {
		// Reads the count when called, with 0 as the second argument; getView uses only the cached
		// value.
		unReadAmount = NoticeManager.countUnreadMessages(context, 0);
	}

	/** 重新读取未读打招呼数（other_type 2, other_status 1） */
	public void setUnReadAmountGreet() {
		// Counts the matching rows by loading all of them and taking the list size.
		unReadAmountGreet = OtherMessageDao.getInstance(context).findAll(
				new String[] { "other_type", "other_status" },
				new String[] { "2", "1" }).size();
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeftViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.slidingmenu_left_item, null);
			holder = new LeftViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (LeftViewHolder) convertView.getTag();
		}
		holder.title.setText(titles[position]);
		holder.icon.setImageResource(position == selectItem ? selectedIcons[position] : normalIcons[position]);
		int amount = 0;
		// Only rows 3 and 2 can show a badge. Every other row keeps amount 0 and has its subtitle
		// hidden.
		if (position == FRIEND_ROW) {
			amount = unReadAmount;
		} else if (position == NEARBY_ROW) {
			amount = unReadAmountGreet;
		}
		if (amount > 0) {
			holder.subtitle.setVisibility(View.VISIBLE);
			// Counts above 99 are capped: 150 shows as 99+, and 42 shows as 42.
			holder.subtitle.setText(amount > 99 ? "99+" : String.valueOf(amount));
		} else {
			holder.subtitle.setVisibility(View.GONE);
		}
		return convertView;
	}
}
