/*
 * Caches the views of one notice row. Each view is looked up by id once, when the holder is built,
 * so later binds skip findViewById. The holder accepts any BaseAdapter, so several notice adapters
 * can share it. If a layout lacks one of these ids, findViewById leaves that field null, and the
 * adapter binding the row must not use it.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

/**
 * 通知列表一行的控件：分享、有用、收藏、赞的通知共用（item_discuss_list / activity_notice_list_item）
 */
class NoticeShareHolder {
	final BaseAdapter adapter;
	ImageView typeImage;
	ImageView headImage;
	ImageView userTypeIcon;
	TextView nameText;
	TextView timeText;
	TextView addressText;
	TextView contentText;
	TextView typeNameText;
	TextView typeContentText;

	public NoticeShareHolder(BaseAdapter adapter, View view) {
		this.adapter = adapter;
		headImage = (ImageView) view.findViewById(R.id.headImage);
		userTypeIcon = (ImageView) view.findViewById(R.id.userTypeIcon);
		nameText = (TextView) view.findViewById(R.id.nameText);
		timeText = (TextView) view.findViewById(R.id.timeText);
		addressText = (TextView) view.findViewById(R.id.addressText);
		contentText = (TextView) view.findViewById(R.id.contentText);
		typeImage = (ImageView) view.findViewById(R.id.typeImage);
		typeNameText = (TextView) view.findViewById(R.id.typeNameText);
		typeContentText = (TextView) view.findViewById(R.id.typeContentText);
	}
}
