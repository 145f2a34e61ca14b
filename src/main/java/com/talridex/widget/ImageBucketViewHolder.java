/*
 * Caches the thumbnail, name and count views of one album row, so getView does not repeat
 * findViewById on recycled rows.
 */
package com.talridex.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;

/**
 * 相册ViewHolder
 */
class ImageBucketViewHolder {

	final ImageBucketAdapter adapter;
	ImageView thumbnail;
	TextView nameText;
	TextView countText;

	public ImageBucketViewHolder(ImageBucketAdapter adapter, View parent) {
		this.adapter = adapter;
		thumbnail = (ImageView) parent.findViewById(R.id.album_groupImage);
		nameText = (TextView) parent.findViewById(R.id.album_groupName);
		countText = (TextView) parent.findViewById(R.id.album_groupCount);
	}

}
