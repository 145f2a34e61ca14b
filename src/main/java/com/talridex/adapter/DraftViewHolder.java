/*
 * Holds the image, title, time, content and more-button views of one draft row. Each view is found
 * once by id in the row view passed to the constructor.
 */
package com.talridex.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

/**
 * @ClassName DraftViewHolder
 */
class DraftViewHolder {
	ImageView imageView;
	TextView titleView;
	TextView timeView;
	TextView contentView;
	ImageButton moreButton;

    final DraftListAdapter adapter;
	
	/**
	 * convertView must be the inflated draft row; any id absent from it leaves the matching field
	 * null.
	 */
	public DraftViewHolder(DraftListAdapter draftClass, View convertView) {
		this.adapter = draftClass;
		imageView = (ImageView) convertView.findViewById(R.id.im_updateinfo_list_item_draft);
		titleView = (TextView) convertView.findViewById(R.id.updateinfo_list_item_title);
		timeView = (TextView) convertView.findViewById(R.id.draft_list_item_time);
		contentView = (TextView) convertView.findViewById(R.id.draft_list_item_content);
		moreButton = (ImageButton) convertView.findViewById(R.id.updateinfo_list_item_btn);
	}
}
