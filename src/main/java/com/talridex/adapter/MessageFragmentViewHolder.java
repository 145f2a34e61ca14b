/*
 * Keeps the five views of a message list row for MessageFragmentAdapter and lets the adapter size
 * the avatar once for each inflated row.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

class MessageFragmentViewHolder {
	public ImageView icon;
	public TextView contentText;
	public TextView titleText;
	public TextView dateText;
	public TextView replyText;
	final MessageFragmentAdapter adapter;
	MessageFragmentViewHolder(MessageFragmentAdapter adapter,View view) {
		this.adapter = adapter;
		icon = (ImageView) view.findViewById(R.id.avatar);
		titleText = (TextView) view.findViewById(R.id.title_textview);
		dateText = (TextView) view.findViewById(R.id.date_text_view);
		contentText = (TextView) view
				.findViewById(R.id.content_text_view);
		replyText = (TextView) view.findViewById(R.id.reply_text);
		// Sizing is handed to the adapter's setImageViewWidth, so every row's icon follows the
		// same rule kept in one place.
		adapter.setImageViewWidth(icon);
	}
}
