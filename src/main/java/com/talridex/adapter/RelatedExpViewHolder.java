/*
 * Caches the picture, title, time, description and date views of a related experience row, and
 * makes the picture a square sized from adapter.width.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talridex.activity.R;

class RelatedExpViewHolder {
	ImageView picture;
	TextView titleText;
	TextView timeText;
	TextView descText;
	TextView dateText;

	final RelatedExpAdapter adapter;

	public RelatedExpViewHolder(RelatedExpAdapter adapter, View convertView) {
		this.adapter = adapter;
		// adapter.width is read once, when the holder is built, so a later change to it does not
		// resize rows that already exist.
		picture = (ImageView) convertView.findViewById(R.id.pic);
		// Square picture, adapter.width per side; the parent must be a RelativeLayout.
		picture.setLayoutParams(new RelativeLayout.LayoutParams(adapter.width, adapter.width));
		titleText = (TextView) convertView.findViewById(R.id.title);
		timeText = (TextView) convertView.findViewById(R.id.time_view);
		descText = (TextView) convertView.findViewById(R.id.desc);
		dateText = (TextView) convertView.findViewById(R.id.date_view);
	}
}
