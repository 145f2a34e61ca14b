/*
 * Holds the child views of one comment row: avatar, name, time, title, summary, thumbnail, grid,
 * nested list and divider. Each view is looked up once by id in the constructor.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.MyGridView;
import com.talridex.widget.MyListView;

/**
 * @ClassName CommentViewHolder
 */
class CommentViewHolder {
    final CommentListAdapter adapter;
	ImageView avatarView;
	TextView nameView;
	TextView timeView;
	TextView titleView;
	TextView summaryView;
	ImageView imageView;
	MyGridView gridView;
	View divider;
	MyListView listView;

	/**
	 * convertView must be the inflated comment row. Any id absent from it leaves that field null,
	 * and each cast assumes the id names a view of the declared type.
	 */
	public CommentViewHolder(CommentListAdapter commentAdapter, View convertView) {
		this.adapter = commentAdapter;
		nameView = (TextView) convertView.findViewById(R.id.updateinfo_list_item_time);
		avatarView = (ImageView) convertView.findViewById(R.id.exp_list_item_avatar);
		timeView = (TextView) convertView.findViewById(R.id.updateinfo_list_item_name);
		titleView = (TextView) convertView.findViewById(R.id.updateinfo_list_item_count);
		summaryView = (TextView) convertView.findViewById(R.id.exp_list_item_content);
		imageView = (ImageView) convertView.findViewById(R.id.exp_list_item_thumb);
		gridView = (MyGridView) convertView.findViewById(R.id.exp_list_item_gridview);
		listView = (MyListView) convertView.findViewById(R.id.comment_list_item_listview);
		divider = (View) convertView.findViewById(R.id.item_controls_divider);
	}

}
