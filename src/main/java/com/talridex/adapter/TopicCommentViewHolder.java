/*
 * Caches the views of one topic comment row, each looked up once by id from the row view passed
 * in.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.widget.MyGridView;
import com.talridex.widget.MyListView;

class TopicCommentViewHolder {
	final TopicCommentListAdapter adapter;
	
	TextView nameText;
	ImageView avatarImage;
	ImageView genderImage;
	TextView timeText;
	TextView contentText;
	TextView praiseText;
	ImageView badgeImage;
	MyGridView imageGrid;
	MyListView replyList;
	
	View divider;

	public TopicCommentViewHolder(final TopicCommentListAdapter adapter, View v) {
		this.adapter = adapter;
		
		nameText = (TextView) v.findViewById(R.id.name);
		avatarImage = (ImageView) v.findViewById(R.id.avatar_image);
		genderImage = (ImageView) v.findViewById(R.id.gender);
		// The time label has id desc1 and the praise count label has id replyNum, so the ids do
		// not match the field names.
		timeText = (TextView) v.findViewById(R.id.desc1);
		contentText = (TextView) v.findViewById(R.id.content);
		praiseText = (TextView) v.findViewById(R.id.replyNum);
		badgeImage = (ImageView) v.findViewById(R.id.badgeImage);
		
		// These casts need the layout to declare the app's MyGridView and MyListView types, or a
		// ClassCastException is thrown.
		imageGrid = (MyGridView) v.findViewById(R.id.imageGrid);
		replyList = (MyListView) v.findViewById(R.id.replyList);
		
		divider = v.findViewById(R.id.divider);
	}
}
