/*
 * Caches the views of a praise row: tag and overlay icons, the praise icon and two text lines. The
 * tag icon is forced visible at creation, whatever its layout default.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

class PraiseViewHolder {

	ImageView tagIcon;
	ImageView overlayIcon;

	ImageView actionIcon;

	TextView titleText;
	TextView subText;

	final PraiseAdapter adapter;

	public PraiseViewHolder(PraiseAdapter adapter, View convertView) {
		this.adapter = adapter;
		tagIcon = (ImageView) convertView.findViewById(R.id.resource_icon);
		tagIcon.setVisibility(View.VISIBLE);

		overlayIcon = (ImageView) convertView.findViewById(R.id.ic_overlay);

		actionIcon = (ImageView) convertView.findViewById(R.id.praise_icon);

		titleText = (TextView) convertView.findViewById(R.id.title_text);
		// subText is bound to the id title, while titleText uses title_text.
		subText = (TextView) convertView.findViewById(R.id.title);

	}
}
