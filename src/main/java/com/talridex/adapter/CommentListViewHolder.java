/*
 * Holds the title text and nested reply list of one comment row. The reply list starts hidden and
 * stays hidden until the binding code makes it visible.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.MyListView;

public class CommentListViewHolder {

	TextView titleView;
	MyListView replyList;

	public CommentListViewHolder(View convertView){
		titleView = (TextView) convertView.findViewById(R.id.tv_friend_title);
		replyList = (MyListView) convertView.findViewById(R.id.lv_reply_lsit);
		replyList.setVisibility(View.GONE);
	}
}
