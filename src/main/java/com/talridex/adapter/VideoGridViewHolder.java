/*
 * Holds a thumbnail image and duration label for one video grid cell; the caller assigns both
 * views.
 */
package com.talridex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoGridViewHolder {
	final VideoGridAdapter adapter;
	ImageView thumbnailImage;
	TextView durationText;
	
	VideoGridViewHolder(VideoGridAdapter adapter) {
		this.adapter = adapter;
	}
}
