/*
 * Holds a single cached ImageView for a recycled image item.
 */
package com.talridex.adapter;

import android.widget.ImageView;

/**
 * 图片ViewHolder
 *
 */
class ImageViewHolder {

	ImageView imageView;
}
