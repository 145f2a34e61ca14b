/*
 * Holder for one LeftAdapter row. The constructor finds the thumbnail, title and subtitle views by
 * id, so the given row view must contain all three.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

class LeftViewHolder {

	final LeftAdapter adapter;

	public LeftViewHolder(LeftAdapter leftAdapter, View view) {
		adapter = leftAdapter;
		this.icon = ((ImageView) view.findViewById(R.id.thumbnailIV));
		this.title = ((TextView) view.findViewById(R.id.titleTV));
		this.subtitle = ((TextView) view.findViewById(R.id.subtitleTV));
	}

	ImageView icon;
	TextView subtitle;
	TextView title;
}
