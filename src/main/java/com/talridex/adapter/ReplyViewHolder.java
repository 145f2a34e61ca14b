/*
 * Holds the single content text view of a reply row, found by the content_lay_reply id.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.TextView;

import com.talridex.activity.R;

class ReplyViewHolder {
	TextView contentText;

	final ReplyAdapter adapter;

	public ReplyViewHolder(ReplyAdapter adapter, View convertView) {
		this.adapter = adapter;
		contentText = (TextView) convertView
				.findViewById(R.id.content_lay_reply);
	}
}
