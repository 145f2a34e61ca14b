/*
 * Holder that caches one image-grid tile's photo view and its selection icon, which
 * ImageGridClickListener updates on tap.
 */
package com.talridex.adapter;

import android.widget.ImageView;

class ImageGridViewHolder {
	final ImageGridAdapter adapter;

	ImageGridViewHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	/** Image */
	ImageView photo;

	/** Selection icon */
	ImageView selectIcon;

}
