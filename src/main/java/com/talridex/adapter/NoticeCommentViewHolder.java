/*
 * Caches the views of one notice comment row so the adapter can refill it without repeating
 * findViewById calls. The fields form groups: a header with avatar, name, time and badge; a reply
 * area with text and count; a picture with praise and comment counts; an action area with icon,
 * text and overlay; and the whole item layout.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;

class NoticeCommentViewHolder {
	ImageView avatar;
	TextView nameText;
	TextView timeText;
	TextView contentText;
	TextView badgeText;

	LinearLayout replyLayout;
	TextView replyText;
	TextView replyCountText;

	ImageView picture;
	LinearLayout moreLayout;
	TextView praiseCountText;
	TextView commentCountText;

	LinearLayout actionLayout;
	ImageView actionIcon;
	TextView actionText;
	ImageView overlayIcon;

	RelativeLayout itemLayout;

	final NoticeCommentAdapter adapter;

	public NoticeCommentViewHolder(NoticeCommentAdapter adapter, View convertView) {
		this.adapter = adapter;
		avatar = (ImageView) convertView.findViewById(R.id.avatar);
		nameText = (TextView) convertView.findViewById(R.id.name);

		timeText = (TextView) convertView.findViewById(R.id.time);
		badgeText = (TextView) convertView.findViewById(R.id.badge);
		// INVISIBLE keeps the badge's space in the layout, so hiding it does not shift
		// neighbouring views.
		badgeText.setVisibility(View.INVISIBLE);

		contentText = (TextView) convertView.findViewById(R.id.content);
		picture = (ImageView) convertView.findViewById(R.id.picture);

		praiseCountText = (TextView) convertView.findViewById(R.id.count_praise);
		commentCountText = (TextView) convertView.findViewById(R.id.count_comment);

		actionIcon = (ImageView) convertView.findViewById(R.id.action_icon);
		actionText = (TextView) convertView.findViewById(R.id.action_text);
		actionLayout = (LinearLayout) convertView.findViewById(R.id.action_layout);
		
		replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_layout);
		replyText = (TextView) convertView.findViewById(R.id.reply_text);
		replyCountText = (TextView) convertView.findViewById(R.id.reply_count);
		
		moreLayout = (LinearLayout) convertView.findViewById(R.id.more_layout);

		itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_lay);

		overlayIcon = (ImageView) convertView.findViewById(R.id.ic_overlay);
	}
}
