/*
 * Holds the thumbnail and full image views of one saved-image grid cell so the cell can be reused.
 */
package com.talridex.adapter;

import android.widget.ImageView;

class SaveImageHolder {
	ImageView thumbImage;
	ImageView image;
	final SaveImageGridViewAdapter adapter;

	SaveImageHolder(SaveImageGridViewAdapter adapter) {
		this.adapter = adapter;
	}
}
